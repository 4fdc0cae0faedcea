/*
 * Provides an InputStream whose backing ByteArrayInputStream is built only when first needed,
 * through the subclass's createStream. Every read, skip and available call is forwarded to that
 * stream through getDelegate, which caches both the stream and any creation IOException. reset
 * discards the cached stream so the next read takes a new one from createStream, which is why
 * markSupported reports true while mark ignores its limit.
 */
package com.dianping.nvnetwork.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class LazyByteArrayInputStream extends InputStream {
    public ByteArrayInputStream delegate;
    public IOException error;

    public abstract ByteArrayInputStream createStream() throws IOException;

    // Creates the underlying stream on first use; a failed creation is remembered and rethrown on later calls.
    public final synchronized InputStream getDelegate() throws IOException {
        if (this.error != null) {
            throw this.error;
        } else {
            if (this.delegate == null) {
                try {
                    this.delegate = this.createStream();
                } catch (IOException exception) {
                    this.error = exception;
                    throw exception;
                }
            }

            return this.delegate;
        }
    }

    public final int available() throws IOException {
        return this.getDelegate().available();
    }

    public final void close() throws IOException {
        // Checking the field directly avoids calling createStream just to close a stream that was
        // never opened.
        if (this.delegate != null) {
            this.getDelegate().close();
        }
    }

    public final void mark(int readLimit) {
    }

    public final boolean markSupported() {
        return true;
    }

    public final int read() throws IOException {
        return this.getDelegate().read();
    }

    // Drops the current stream so the next read creates a fresh one.
    public final synchronized void reset() throws IOException {
        // The stored error is not cleared here, so a failed creation keeps failing after reset.
        this.delegate = null;
    }

    public final long skip(long count) throws IOException {
        return this.getDelegate().skip(count);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return this.getDelegate().read(buffer, offset, length);
    }

    public final int read(byte[] buffer) throws IOException {
        return this.getDelegate().read(buffer);
    }
}
