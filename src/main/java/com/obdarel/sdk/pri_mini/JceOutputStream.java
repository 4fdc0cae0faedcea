package com.obdarel.sdk.pri_mini;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writes tagged fields (see JceStruct). A head byte holds the tag in its high four bits and the
 * type in its low four; a tag from 15 up goes in a second byte. Numbers take the smallest type
 * they fit, zero takes no bytes at all.
 */
public final class JceOutputStream {
    public String encoding = "UTF-8";
    public ByteBuffer buffer = ByteBuffer.allocate(128);

    /** Makes room for len more bytes. */
    public void reserve(int len) {
        if (buffer.remaining() < len) {
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + len) * 2);
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }

    public void writeHead(byte type, int tag) {
        reserve(2);
        if (tag < 15) {
            buffer.put((byte) (tag << 4 | type));
        } else {
            buffer.put((byte) (0xF0 | type));
            buffer.put((byte) tag);
        }
    }

    public void writeByte(byte value, int tag) {
        if (value == 0) {
            writeHead(JceStruct.ZERO, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            reserve(1);
            buffer.put(value);
        }
    }

    public void writeShort(short value, int tag) {
        if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeByte((byte) value, tag);
            return;
        }
        writeHead(JceStruct.SHORT, tag);
        reserve(2);
        buffer.putShort(value);
    }

    public void writeInt(int value, int tag) {
        if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeShort((short) value, tag);
            return;
        }
        writeHead(JceStruct.INT, tag);
        reserve(4);
        buffer.putInt(value);
    }

    public void writeLong(long value, int tag) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeInt((int) value, tag);
            return;
        }
        writeHead(JceStruct.LONG, tag);
        reserve(8);
        buffer.putLong(value);
    }

    public void writeString(String value, int tag) {
        byte[] bytes = value.getBytes(Charset.forName(encoding));
        if (bytes.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            reserve(4);
            buffer.putInt(bytes.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            reserve(1);
            buffer.put((byte) bytes.length);
        }
        reserve(bytes.length);
        buffer.put(bytes);
    }

    public void writeBytes(byte[] value, int tag) {
        writeHead(JceStruct.BYTES, tag);
        writeHead(JceStruct.BYTE, 0);
        writeInt(value.length, 0);
        reserve(value.length);
        buffer.put(value);
    }

    public void writeMap(Map<?, ?> map, int tag) {
        writeHead(JceStruct.MAP, tag);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        }
    }

    public void writeStruct(JceStruct struct, int tag) {
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    public void write(Object value, int tag) {
        if (value instanceof Byte) {
            writeByte((Byte) value, tag);
        } else if (value instanceof Boolean) {
            writeByte((byte) ((Boolean) value ? 1 : 0), tag);
        } else if (value instanceof Short) {
            writeShort((Short) value, tag);
        } else if (value instanceof Integer) {
            writeInt((Integer) value, tag);
        } else if (value instanceof Long) {
            writeLong((Long) value, tag);
        } else if (value instanceof String) {
            writeString((String) value, tag);
        } else if (value instanceof byte[]) {
            writeBytes((byte[]) value, tag);
        } else if (value instanceof Map) {
            writeMap((Map<?, ?>) value, tag);
        } else if (value instanceof JceStruct) {
            writeStruct((JceStruct) value, tag);
        } else {
            throw new PriRuntimeException("cannot write " + (value == null ? "null" : value.getClass().getName()));
        }
    }

    public byte[] toByteArray() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }
}
