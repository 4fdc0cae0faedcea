/*
 * Wraps a ByteBuffer as a Mergeable packet; merging keeps only the other packet's buffer.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.core.Mergeable;

import java.nio.ByteBuffer;

public class BufferPacket implements Mergeable<BufferPacket> {

    public ByteBuffer buffer;

    public boolean ready = false;

    public BufferPacket(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static BufferPacket wrap(ByteBuffer buffer) {
        return new BufferPacket(buffer);
    }

    @Override
    public void merge(BufferPacket packet) {
        // Replaces rather than combines: after merge both packets refer to the same buffer object.
        this.buffer = packet.buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public final int size() {
        // Counts the whole backing array, not the remaining bytes, and a null buffer counts as 0.
        // Buffers with no accessible array make array() throw.
        return buffer == null ? 0 : buffer.array().length;
    }
}
