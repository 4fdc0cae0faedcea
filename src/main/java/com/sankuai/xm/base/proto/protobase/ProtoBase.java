package com.sankuai.xm.base.proto.protobase;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A long-link packet: a 4-byte length (header included), a 4-byte uri, then the fields that
 * subclasses push in order, big-endian. Strings are a 2-byte length and UTF-8 bytes, byte arrays
 * and long arrays a 4-byte count and the items. decode reads the header and leaves the fields to
 * be popped in the order they were pushed.
 */
public class ProtoBase {
    public static final int HEADER_SIZE = 8;

    public String deviceId;
    private int uri;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    public final void setUri(int uri) {
        this.uri = uri;
    }

    public final int getUri() {
        return uri;
    }

    public byte[] encode() {
        byte[] body = out.toByteArray();
        out.reset();
        return ByteBuffer.allocate(HEADER_SIZE + body.length)
                .putInt(HEADER_SIZE + body.length).putInt(uri).put(body).array();
    }

    public void decode(byte[] data) {
        in = ByteBuffer.wrap(data);
        int length = in.getInt();
        if (length != data.length) {
            throw new IllegalArgumentException("packet length " + length + " != " + data.length);
        }
        uri = in.getInt();
    }

    private void write(ByteBuffer b) {
        out.write(b.array(), 0, b.position());
    }

    public final void pushByte(byte v) {
        out.write(v);
    }

    public final void pushShort(short v) {
        write(ByteBuffer.allocate(2).putShort(v));
    }

    public final void pushInt(int v) {
        write(ByteBuffer.allocate(4).putInt(v));
    }

    public final void pushLong(long v) {
        write(ByteBuffer.allocate(8).putLong(v));
    }

    public final void pushInt64(long v) {
        pushLong(v);
    }

    public final void pushBool(boolean v) {
        pushByte((byte) (v ? 1 : 0));
    }

    public final void pushString(String v) {
        byte[] b = v == null ? new byte[0] : v.getBytes(StandardCharsets.UTF_8);
        pushShort((short) b.length);
        out.write(b, 0, b.length);
    }

    public final void pushBytes(byte[] v) {
        int n = v == null ? 0 : v.length;
        pushInt(n);
        if (n > 0) {
            out.write(v, 0, n);
        }
    }

    public final void pushLongArray(long[] v) {
        int n = v == null ? 0 : v.length;
        pushInt(n);
        for (int i = 0; i < n; i++) {
            pushLong(v[i]);
        }
    }

    public final byte popByte() {
        return in.get();
    }

    public final short popShort() {
        return in.getShort();
    }

    public final int popInt() {
        return in.getInt();
    }

    public final long popLong() {
        return in.getLong();
    }

    public final long popInt64() {
        return in.getLong();
    }

    public final boolean popBool() {
        return in.get() != 0;
    }

    public final String popString() {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public final byte[] popBytes() {
        byte[] b = new byte[in.getInt()];
        in.get(b);
        return b;
    }

    public final long[] popLongArray() {
        long[] v = new long[in.getInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = in.getLong();
        }
        return v;
    }
}
