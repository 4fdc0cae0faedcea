/*
 * Immutable holder of a byte array plus flags, offset and length; wrap returns a slice with flags,
 * offset and length all 0.
 */
package com.obdarel.sdk.pri_mini;

public final class BufferSlice {
    public static final byte[] EMPTY = new byte[0];
    public final int flags;
    public final byte[] data;
    public final int offset;
    public final int length;

    public BufferSlice(int i, int i2, byte[] bArr, int i3) {
        this.flags = i;
        this.data = bArr;
        this.offset = i2;
        this.length = i3;
    }

    public static BufferSlice wrap(byte[] bArr) {
        return new BufferSlice(0, 0, bArr, 0);
    }
}
