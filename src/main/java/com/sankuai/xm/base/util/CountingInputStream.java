/*
 * Passes reads through to the wrapped stream while counting the bytes actually delivered or
 * skipped, and rewinds that count along with the stream on mark and reset.
 */
package com.sankuai.xm.base.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {
  public long bytesRead;
  public long markPosition = -1;

  public CountingInputStream(InputStream in) {
    super(in);
  }

  public final long getBytesRead() {
    return bytesRead;
  }

  @Override
  public final synchronized void mark(int readLimit) {
    in.mark(readLimit);
    // Example: after 10 bytes, mark saves 10; reading 5 more gives 15, and reset restores 10.
    markPosition = bytesRead;
  }

  @Override
  public final int read() throws IOException {

    int b = in.read();
    if (b != -1) {
      bytesRead++;
    }
    return b;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {

    int c = in.read(b, off, len);
    if (c != -1) {
      bytesRead += c;
    }
    return c;
  }

  @Override
  public final synchronized void reset() throws IOException {

    // Throws if the wrapped stream cannot mark or mark was never called, leaving the count
    // unchanged.
    if (!in.markSupported()) {
      throw new IOException("Mark not supported");
    }
    if (markPosition == -1) {
      throw new IOException("Mark not set");
    }

    in.reset();
    bytesRead = markPosition;
  }

  @Override
  public final long skip(long n) throws IOException {

    long skipped = in.skip(n);
    bytesRead += skipped;
    return skipped;
  }
}
