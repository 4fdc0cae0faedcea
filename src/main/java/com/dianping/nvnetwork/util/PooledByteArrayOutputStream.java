/*
 * ByteArrayOutputStream whose backing array comes from a ByteArrayPool and goes back to it. Each
 * write first calls ensureCapacity, which swaps in a larger pooled array and returns the old one,
 * so the superclass never has to grow the array. close hands the array back and clears buf, so the
 * stream cannot be written after close.
 */
package com.dianping.nvnetwork.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool byteArrayPool, int size) {
        this.pool = byteArrayPool;
        // At least 256 bytes are requested, so a size of 10 still takes a 256-byte array; the pool
        // may return a larger one.
        this.buf = byteArrayPool.getBuffer(Math.max(size, 256));
    }

    // Swaps in a pooled buffer of twice the needed size when the current one is too small
    public final void ensureCapacity(int extra) {
        int count = this.count;
        byte[] buffer = this.buf;
        if (count + extra <= buffer.length) {
            return;
        }
        ByteArrayPool byteArrayPool = this.pool;
        // Doubling leaves room for more writes: 200 bytes held in a 256-byte array plus a 100-byte
        // write asks for 600 bytes.
        byte[] grown = byteArrayPool.getBuffer((this.count + extra) * 2);
        System.arraycopy(buffer, 0, grown, 0, this.count);
        // The old array goes back only after its bytes are copied, since the pool can hand it to
        // another caller at once.
        byteArrayPool.returnBuffer(buffer);
        this.buf = grown;
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.pool.returnBuffer(this.buf);
        // Clearing buf makes the later finalize pass null, which returnBuffer ignores, so the
        // array is not pooled twice.
        this.buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        this.pool.returnBuffer(this.buf);
    }

    @Override // java.io.ByteArrayOutputStream
    public final synchronized void write(byte[] bytes, int offset, int length) {
        ensureCapacity(length);
        super.write(bytes, offset, length);
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public final synchronized void write(int value) {
        ensureCapacity(1);
        super.write(value);
    }
}
