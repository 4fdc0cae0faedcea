/*
 * Wraps a heap ByteBuffer of at least 4096 bytes as a page that can be linked into a singly linked
 * chain through next, and gives each page a sequential id from a shared static counter. Socket
 * reads and writes go through the buffer's current position and limit, while getByte and putByte
 * use absolute indexes and leave the position unchanged.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.net.NioChannel;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Page {

    public static int idCounter;

    public final int id;

    public final ByteBuffer buffer;

    public int size;

    public Page next;

    public Page(int size) {
        this(size, false);
    }

    public static Page allocate(int size) {
        return new Page(size, false);
    }

    /**
     * Drops the chain link and sets position to zero and limit to capacity; the bytes already in
     * the buffer are not erased.
     */
    public final void reset() {
        next = null;
        ((Buffer) getBuffer()).clear();
    }

    public final byte getByte(int position) {
        return buffer.get(position);
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }

    public final Page getNext() {
        return next;
    }

    public final int getSize() {
        return size;
    }

    /**
     * Moves the position forward by n; Buffer.position throws IllegalArgumentException if the
     * result is negative or beyond the limit.
     */
    public final void skip(int n) {
        ((Buffer) buffer).position(buffer.position() + n);
    }

    public final void setPosition(int pos) {
        ((Buffer) buffer).position(pos);
    }

    public final void putByte(byte b, int pos) {
        buffer.put(pos, b);
    }

    public final int read(NioChannel.SocketIo socketIo) throws IOException {
        return socketIo.read(buffer);
    }

    public final int remaining() {
        return buffer.remaining();
    }

    public final void setNext(Page next) {
        this.next = next;
    }

    public final int write(NioChannel.SocketIo socketIo) throws IOException {
        return socketIo.write(buffer);
    }

    @Override
    public final String toString() {
        return "TiPage { mId = " + id + ", mSize = " + size + ", mBuffer = " + buffer + " }";
    }

    /**
     * Sizes below 4096 are raised to 4096, so new Page(100) gets a 4096-byte buffer and getSize
     * returns 4096; the flag argument is not read.
     */
    public Page(int size, boolean flag) {
        this.id = idCounter++;
        this.size = size;
        if (size < 4096) {
            this.size = 4096;
        }
        this.buffer = ByteBuffer.allocate(this.size);
    }
}
