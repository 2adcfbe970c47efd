/*
 * Holds one direct byte buffer as a working window and offers searches, number parsing and copies
 * at absolute offsets within it, plus static helpers that move bytes between buffers, arrays and
 * streams. On normal return, each static helper that moves a buffer's position puts it back, so
 * callers address data by offset and can treat the position as untouched. Bulk moves go through an
 * 8196-byte scratch array in chunks. The instance methods need allocate or readInto first, because
 * before that buffer is null and capacity is 0.
 */
package com.ralreto.pdf.signer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BufferWindow {
  /**
   * Null until allocate gets a positive size; capacity mirrors the buffer's size and is 0 whenever
   * there is no buffer.
   */
  private ByteBuffer buffer = null;
  private int capacity = 0;

  /**
   * Only drops the reference; the direct memory is released once the buffer is garbage collected.
   */
  void clear() {
    if (buffer != null) {
      buffer = null;
      capacity = 0;
    }
  }

  /**
   * Because clear runs first, a cap of 0 or less leaves the window empty, with a null buffer and
   * capacity 0.
   */
  void allocate(int cap) {
    clear();
    if (cap > 0) {
      this.capacity = cap;
      buffer = ByteBuffer.allocateDirect(this.capacity);
    }
  }

  ByteBuffer getBuffer() {
    return this.buffer;
  }

  int getCapacity() {
    return this.capacity;
  }

  // Returns true if success, otherwise false.
  boolean readInto(ByteBuffer src, int len) {
    // Copies len bytes from index 0 of src, not from src's position, into a fresh buffer of
    // exactly len bytes. Any exception, such as src holding fewer than len bytes, yields false
    // instead of propagating.
    boolean ok = false;
    try {
      clear();
      allocate(len);
      copyBytes(buffer, src, len);
      ok = true;
    } catch (Exception e) { // ignore
    }
    return ok;
  }

  /**
   * Copies the first len bytes of this window into dst at index 0. Exceptions propagate, so true
   * is the only value returned.
   */
  boolean writeFrom(ByteBuffer dst, int len) {
    copyBytes(dst, buffer, len);
    return true;
  }

  /**
   * Copies from index 0 of src to index 0 of dst; the argument order is destination first, the
   * reverse of copyBetween.
   */
  public static void copyBytes(ByteBuffer dst, ByteBuffer src, int len) {
    copyBetween(src, 0, dst, 0, len);
  }

  public static void copyRange(ByteBuffer dst, int dstOffset, ByteBuffer src, int srcOffset, int len) {
    copyBetween(src, srcOffset, dst, dstOffset, len);
  }

  public static void getBytesAt(byte[] dst, int dstOffset, ByteBuffer src, int srcOffset, int len) {
    // The Buffer cast calls position(int) through the base class, so the code links on Java 8 even
    // when built with a newer JDK.
    int oldpos = src.position();
    ((Buffer) src).position(srcOffset);
    src.get(dst, dstOffset, len);
    ((Buffer) src).position(oldpos);
  }

  public static void putBytesAt(ByteBuffer dst, int dstOffset, byte[] src, int srcOffset, int len) {
    int oldpos = dst.position();
    ((Buffer) dst).position(dstOffset);
    dst.put(src, srcOffset, len);
    ((Buffer) dst).position(oldpos);
  }

  /**
   * Bounds are checked against capacity, not limit, and a side with fewer than len bytes left
   * gives false. Example: capacity 10, oneOffset 8 and len 3 give min(2, ...) < 3, so false
   * without comparing. Absolute get leaves the position alone.
   */
  public static boolean regionMatches(ByteBuffer one, int oneOffset, byte[] another, int anotherOffset, int len) {
    boolean match = false;
    if (Math.min(one.capacity() - oneOffset, another.length - anotherOffset) >= len) {
      for (int i = 0; i < len; i++) {
        if (one.get(oneOffset + i) != (another[anotherOffset + i]))
          return match;
      }
      match = true;
    }
    return match;
  }

  /**
   * Scans forward from max(fromIndex, 0), testing the first byte before the full region. Near the
   * end compareLen shrinks, so with capacity 10 and a 4-byte needle the test at i = 8 compares
   * only 2 bytes. An empty needle returns 0, and a needle longer than the window returns -1.
   */
  int indexOf(byte[] needle, int needleLen, int fromIndex) {
    int i = -1;
    ByteBuffer haystack = this.buffer;
    int haystackLen = this.capacity;
    if (haystackLen >= needleLen) {
      if (needleLen > 0) {
        byte first = needle[0];
        int max = haystackLen;
        int from = Math.max(fromIndex, 0);
        for (i = from; i < max; i++) {
          int compareLen = Math.min(haystackLen - i, needleLen);
          if ((first == haystack.get(i)) &&
              regionMatches(haystack, i, needle, 0, compareLen)) {
            return i;
          }
        }
        i = -1;
      } else {
        i = 0;
      }
    }
    return i;
  }

  /**
   * Same test as indexOf, but scanning backward from min(fromIndex, capacity - 1) to 0; a negative
   * fromIndex skips the loop and yields -1.
   */
  int lastIndexOf(byte[] needle, int needleLen, int fromIndex) {
    int i = -1;
    ByteBuffer haystack = this.buffer;
    int haystackLen = this.capacity;
    if (haystackLen >= needleLen) {
      if (needleLen > 0) {
        byte first = needle[0];
        int from = Math.min(fromIndex, haystackLen - 1);
        for (i = from; i >= 0; i--) {
          int compareLen = Math.min(haystackLen - i, needleLen);
          if ((first == haystack.get(i)) &&
              regionMatches(haystack, i, needle, 0, compareLen)) {
            return i;
          }
        }
        i = -1;
      } else {
        i = 0;
      }
    }
    return i;
  }

  private static boolean isWhitespace(byte b) {
    return b == ' ' || b == '\t' || b == '\r' || b == '\n';
  }

  // Returns 0 if no non-digit ends the number within the 100-byte scan.
  public int parseLeadingInt(int startThere) {
    // Both loops share i, so leading whitespace counts toward the same 100-byte budget. Example:
    // the bytes " 42/" skip one space, build 4 then 42, and return 42 at '/'. A non-digit right
    // after the whitespace returns 0, and signs are not handled.
    int number = 0;
    int i = 0;
    for (int max = 100; i < max; i++) {
      byte b = buffer.get(i + startThere);
      if (!isWhitespace(b))
        break;
    }
    for (int max = 100; i < max; i++) {
      int b = buffer.get(i + startThere);
      if ((b < '0') || (b > '9'))
        return number;
      int d = b - '0';
      number = number * 10 + d;
    }
    return 0;
  }

  /**
   * Skips at most two bytes at startThere while they are CR or LF, so CR LF, LF LF or a lone LF
   * are all stepped over, then copies copyLen bytes from there into dst at index 0.
   */
  public void copyAfterEol(int startThere, ByteBuffer dst, int copyLen) {
    ByteBuffer src = buffer;
    int pos = 0;
    for (int max = 2; pos < max; pos++) {
      byte b = src.get(pos + startThere);
      if (b == '\r' || b == '\n')
        continue;
      break;
    }
    copyRange(dst, 0, src, pos + startThere, copyLen);
  }

  /**
   * Same line-break skip as copyAfterEol, copying into a byte array at index 0.
   */
  public void copyAfterEolToArray(int startThere, byte[] dst, int copyLen) {
    ByteBuffer src = buffer;
    int pos = 0;
    for (int max = 2; pos < max; pos++) {
      byte b = src.get(pos + startThere);
      if (b == '\r' || b == '\n')
        continue;
      break;
    }
    getBytesAt(dst, 0, src, pos + startThere, copyLen);
  }

  /**
   * Same line-break skip, but applied to this window: the first copyLen bytes of src overwrite the
   * window just past the line break.
   */
  void writeAfterEol(int startThere, ByteBuffer src, int copyLen) {
    ByteBuffer dst = buffer;
    int pos = 0;
    for (int max = 2; pos < max; pos++) {
      byte b = dst.get(pos + startThere);
      if (b == '\r' || b == '\n')
        continue;
      break;
    }
    copyRange(dst, pos + startThere, src, 0, copyLen);
  }

  /**
   * Array variant of writeAfterEol.
   */
  void writeAfterEolFromArray(int startThere, byte[] src, int copyLen) {
    ByteBuffer dst = buffer;
    int pos = 0;
    for (int max = 2; pos < max; pos++) {
      byte b = dst.get(pos + startThere);
      if (b == '\r' || b == '\n')
        continue;
      break;
    }
    putBytesAt(dst, pos + startThere, src, 0, copyLen);
  }

  // Copy as much as it can.
  static void readFully(InputStream in, ByteBuffer dst, int length) {
    // Writes into dst from its current position and restores that position at the end, so the data
    // is reached by offset. Any exception stops the copy and is printed, leaving the bytes already
    // written. The stream is closed in every case and cannot be read further afterwards.
    final int oldpos = dst.position();
    byte[] temp = new byte[8196];
    int outpos = oldpos;
    int inlen = 0;
    try {
      while (length > 0) {
        inlen = in.read(temp, 0, Math.min(temp.length, length));
        ((Buffer) dst).position(outpos);
        dst.put(temp, 0, inlen);
        outpos += inlen;
        length -= inlen;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    } finally {
      try {
        in.close();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    ((Buffer) dst).position(oldpos);
  }

  /**
   * Sends length bytes from src's current position to out. An IOException is printed and ends the
   * loop, and src's position is then restored.
   */
  static void writeTo(ByteBuffer src, OutputStream out, int length) {
    final int oldpos = src.position();
    byte[] temp = new byte[8196];
    int pos = oldpos;
    while (length > 0) {
      try {
        int copyLen = Math.min(temp.length, length);
        ((Buffer) src).position(pos);
        src.get(temp, 0, copyLen);
        out.write(temp, 0, copyLen);
        pos += copyLen;
        length -= copyLen;
      } catch (IOException e) {
        e.printStackTrace();
        break;
      }
    }
    ((Buffer) src).position(oldpos);
  }

  /**
   * Copies length bytes between absolute offsets in chunks, re-positioning both buffers on each
   * pass; length 10000 runs one 8196-byte chunk, then one of 1804. Both original positions are
   * restored afterwards.
   */
  static void copyBetween(ByteBuffer src, int srcOffSet, ByteBuffer dst, int dstOffSet, int length) {
    final int oldpos = src.position();
    final int dstOldpos = dst.position();
    ((Buffer) src).position(srcOffSet);
    byte[] copy = new byte[8196];
    int copyLen = 0;
    while (length > 0) {
      copyLen = Math.min(copy.length, length);
      ((Buffer) src).position(srcOffSet);
      src.get(copy, 0, copyLen);
      ((Buffer) dst).position(dstOffSet);
      dst.put(copy, 0, copyLen);
      dstOffSet += copyLen;
      srcOffSet += copyLen;
      length -= copyLen;
    }
    ((Buffer) src).position(oldpos);
    ((Buffer) dst).position(dstOldpos);
  }
}
