/*
 * Presents the bytes from offset to offset+len of a ByteBuffer as an InputStream, keeping its own
 * cursor in position and its end in limit. Each read moves the underlying buffer's position to the
 * cursor and leaves it advanced. reset returns to the values captured in the constructor.
 */
package com.ralreto.pdf.signer;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
  ByteBuffer buffer;
  int position;
  int limit;
  int markPosition;
  int markLimit;

  public ByteBufferInputStream(ByteBuffer buffer, int offset, int len) {
    this.buffer = buffer;
    this.position = offset;
    // len is cut to what the buffer holds past offset: capacity 100, offset 90 and len 20 give
    // limit 100.
    this.limit = position + Math.min(len, buffer.capacity() - position);
    this.markPosition = position;
    this.markLimit = limit;
  }

  @Override
  public int available() {
    return limit - position;
  }

  @Override
  public int read() {
    if (available() <= 0)
      return -1;
    ((Buffer) buffer).position(position);
    int val = buffer.get() & 0xff;
    position++;
    return val;
  }

  @Override
  public int read(byte b[], int off, int len) {
    len = Math.min(len, available());
    if (len > 0) {
      ((Buffer) buffer).position(position);
      buffer.get(b, off, len);
      position += len;
    } else
      len = -1;
    return len;
  }

  @Override
  public long skip(long bytesToSkip) {
    bytesToSkip = Math.min(bytesToSkip, available());
    position += bytesToSkip;
    return bytesToSkip;
  }

  @Override
  public synchronized void reset() {
    position = markPosition;
    limit = markLimit;
  }
}
