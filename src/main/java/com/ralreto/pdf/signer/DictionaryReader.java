/*
 * Reads a binary dictionary stream and reports each token to a TokenListener, marked as a key or a
 * value. The stream must start with a fixed two-byte magic, after which tokens alternate key then
 * value, each beginning with a one-byte tag. readEntry reads one token per call and returns false
 * after the end tag. prepareState checks the magic on first use and sets currentType, and
 * advanceState flips the state afterwards. Checked exceptions, including end of stream, are
 * rethrown unchanged through sneakyThrow, although no method declares them.
 */
package com.ralreto.pdf.signer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DictionaryReader {
  TokenPart currentType = TokenPart.None;
  private ParseState state = ParseState.BeforeMagic;
  private final DataInputStream in;
  private final TokenListener handler;

  public DictionaryReader(InputStream in, TokenListener handler) {
    this.in = new DataInputStream(in);
    this.handler = handler;
  }

  private void readMagic() {
    try {
      byte d1 = in.readByte();
      byte d2 = in.readByte();
      if (d1 != -4 || d2 != 122)
        throw new IOException("Invalid magic code");
      state = ParseState.BeforeKey;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void prepareState() {
    try {
      if (state == ParseState.BeforeMagic)
        readMagic();
      switch (state) {
        case BeforeKey:
          currentType = TokenPart.Key;
          break;
        case BeforeValue:
          currentType = TokenPart.Value;
          break;
        default:
          throw new IOException("Invalid state");
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void advanceState() {
    try {
      switch (state) {
        case BeforeKey:
          state = ParseState.BeforeValue;
          break;
        case BeforeValue:
          state = ParseState.BeforeKey;
          break;
        default:
          throw new IOException("Invalid state");
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public boolean readEntry() {
    try {
      boolean more = true;
      prepareState();
      // An unknown tag reads nothing further, yet the key/value state still flips.
      int tag = in.readByte();
      switch (tag) {
        case 1: // 4-byte int
          handler.readInt(currentType, in.readInt());
          break;
        case 2: // length-prefixed bytes
          // The length is big-endian, as DataInputStream reads it. A negative length, or one above
          // half the currently free heap, is rejected before allocating; with 200 MB free the
          // limit is 100 MB.
          int len = in.readInt();
          Runtime runtime = Runtime.getRuntime();
          if (len < 0)
            throw new IOException("Invalid bytes length.");
          if (len > runtime.freeMemory() / 2)
            throw new IOException("Detected large bytes.");
          byte[] v = new byte[len];
          in.readFully(v, 0, len);
          handler.readBytes(currentType, v);
          break;
        case -2: // null
          handler.readNull(currentType);
          break;
        case -1: // end of dictionary
          int len2 = in.readInt();
          handler.endOfDictionary(len2);
          more = false;
          break;
      }
      advanceState();
      return more;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The cast to T is erased, so the original Throwable is thrown as is, checked or not; the return
   * type only lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
