/*
 * Pairs a replaceable ByteBuffer with the System.nanoTime reading taken when the holder was
 * created.
 */
package com.dianping.nvtunnelkit.kit;

import java.nio.ByteBuffer;

/**
 * A timed buffer
 */
public final class TimedBuffer {

    public ByteBuffer buffer;

    /**
     * A nanoTime value, meaningful only as a difference from another nanoTime reading, not as a
     * wall-clock time.
     */
    public final long createdAt;

    public final void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public TimedBuffer() {
        this.createdAt = System.nanoTime();
    }
}
