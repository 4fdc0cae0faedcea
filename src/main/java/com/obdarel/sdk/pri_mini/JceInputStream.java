package com.obdarel.sdk.pri_mini;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what JceOutputStream writes. Fields are found by tag in rising order; fields of other tags
 * are skipped. A required field that is missing, or a field of the wrong type, throws
 * PriRuntimeException; a missing optional field gives the default.
 */
public final class JceInputStream {
    public String encoding = "UTF-8";
    public final ByteBuffer buffer;
    public int headType;
    public int headTag;

    public JceInputStream(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes);
    }

    public void readHead() {
        int head = buffer.get() & 0xFF;
        headType = head & 0x0F;
        headTag = head >> 4;
        if (headTag == 15) {
            headTag = buffer.get() & 0xFF;
        }
    }

    /** Leaves the stream after the head of the field with this tag, or before the next field. */
    public boolean skipToTag(int tag) {
        while (buffer.hasRemaining()) {
            int start = buffer.position();
            readHead();
            if (headType == JceStruct.STRUCT_END || headTag > tag) {
                buffer.position(start);
                return false;
            }
            if (headTag == tag) {
                return true;
            }
            skipField(headType);
        }
        return false;
    }

    public void skipToStructEnd() {
        do {
            readHead();
            skipField(headType);
        } while (headType != JceStruct.STRUCT_END);
    }

    public void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
                skip(4);
                break;
            case JceStruct.LONG:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(buffer.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(buffer.getInt());
                break;
            case JceStruct.MAP:
            case JceStruct.LIST: {
                int count = readInt(0, 0, true) * (type == JceStruct.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO:
                break;
            case JceStruct.BYTES:
                readHead();
                skip(readInt(0, 0, true));
                break;
            default:
                throw new PriRuntimeException("unknown field type " + type);
        }
    }

    public void skip(int len) {
        buffer.position(buffer.position() + len);
    }

    public boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new PriRuntimeException("required field " + tag + " missing");
        }
        return false;
    }

    public long readNumber(long defaultValue, int tag, boolean required) {
        if (!find(tag, required)) {
            return defaultValue;
        }
        switch (headType) {
            case JceStruct.ZERO:
                return 0;
            case JceStruct.BYTE:
                return buffer.get();
            case JceStruct.SHORT:
                return buffer.getShort();
            case JceStruct.INT:
                return buffer.getInt();
            case JceStruct.LONG:
                return buffer.getLong();
            default:
                throw new PriRuntimeException("field " + tag + " is no number");
        }
    }

    public boolean readBoolean(int tag, boolean defaultValue, boolean required) {
        return readNumber(defaultValue ? 1 : 0, tag, required) != 0;
    }

    public int readInt(int defaultValue, int tag, boolean required) {
        return (int) readNumber(defaultValue, tag, required);
    }

    public long readLong(int tag, boolean required, long defaultValue) {
        return readNumber(defaultValue, tag, required);
    }

    public String readString(String defaultValue, int tag, boolean required) {
        if (!find(tag, required)) {
            return defaultValue;
        }
        int len;
        if (headType == JceStruct.STRING1) {
            len = buffer.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            len = buffer.getInt();
        } else {
            throw new PriRuntimeException("field " + tag + " is no string");
        }
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, Charset.forName(encoding));
    }

    public byte[] readBytes(byte[] defaultValue, int tag, boolean required) {
        if (!find(tag, required)) {
            return defaultValue;
        }
        if (headType != JceStruct.BYTES) {
            throw new PriRuntimeException("field " + tag + " is no byte array");
        }
        readHead();
        byte[] bytes = new byte[readInt(0, 0, true)];
        buffer.get(bytes);
        return bytes;
    }

    /** The template's one entry gives the key and value types; a missing optional map is null. */
    public Map<Object, Object> readMap(Map<?, ?> template, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceStruct.MAP) {
            throw new PriRuntimeException("field " + tag + " is no map");
        }
        Map.Entry<?, ?> types = template.entrySet().iterator().next();
        int count = readInt(0, 0, true);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        for (int i = 0; i < count; i++) {
            Object key = read(types.getKey(), 0, true);
            map.put(key, read(types.getValue(), 1, true));
        }
        return map;
    }

    /** Reads a new struct of the template's class. */
    public JceStruct readStruct(JceStruct template, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw new PriRuntimeException("field " + tag + " is no struct");
        }
        JceStruct struct;
        try {
            struct = template.getClass().newInstance();
        } catch (Exception e) {
            throw new PriRuntimeException("cannot create " + template.getClass().getName());
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    public Object read(Object template, int tag, boolean required) {
        if (template instanceof Byte) {
            return (byte) readNumber((Byte) template, tag, required);
        } else if (template instanceof Boolean) {
            return readBoolean(tag, (Boolean) template, required);
        } else if (template instanceof Short) {
            return (short) readNumber((Short) template, tag, required);
        } else if (template instanceof Integer) {
            return readInt((Integer) template, tag, required);
        } else if (template instanceof Long) {
            return readLong(tag, required, (Long) template);
        } else if (template instanceof String) {
            return readString((String) template, tag, required);
        } else if (template instanceof byte[]) {
            return readBytes((byte[]) template, tag, required);
        } else if (template instanceof Map) {
            return readMap((Map<?, ?>) template, tag, required);
        } else if (template instanceof JceStruct) {
            return readStruct((JceStruct) template, tag, required);
        }
        throw new PriRuntimeException("cannot read " + (template == null ? "null" : template.getClass().getName()));
    }
}
