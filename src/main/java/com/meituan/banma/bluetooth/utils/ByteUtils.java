/*
 * Static helpers for byte arrays: null-safe comparison, hex formatting, slicing, trimming, and
 * conversion between arrays and ints, shorts, longs and UUIDs. Integer conversions are
 * little-endian (lowest byte first), while UUID conversions follow ByteBuffer's big-endian order.
 * Most helpers answer null or empty input with EMPTY_BYTES, an empty string or -1 rather than
 * throwing.
 */
package com.meituan.banma.bluetooth.utils;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class ByteUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Compares contents: two nulls count as equal, a single null does not, and arrays of different
     * length are unequal.
     */
    public static boolean byteEquals(byte[] ary1, byte[] ary2) {
        if (ary1 == null && ary2 == null) {
            return true;
        }
        if (ary1 == null || ary2 == null) {
            return false;
        }
        int len = ary1.length;
        if (len != ary2.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (ary1[i] != ary2[i]) {
                return false;
            }
        }
        return true;
    }

    public static String byteToString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Each byte becomes two uppercase hex digits plus a trailing space, with negative
            // bytes shown unsigned, e.g. {0x0A, -1} gives "0A FF ".
            buffer.append(String.format("%02X ", Byte.valueOf(data[i])));
        }
        return buffer.toString();
    }

    public static String byteToString(short[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            buffer.append(String.format("%04X ", Short.valueOf(data[i])));
        }
        return buffer.toString();
    }

    public static String byteToString(int[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            buffer.append(String.format("%08X ", Integer.valueOf(data[i])));
        }
        return buffer.toString();
    }

    public static String byteToStringNoBlank(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            buffer.append(String.format("%02X", Byte.valueOf(data[i])));
        }
        return buffer.toString();
    }

    public static UUID byteToUUID(byte[] bytes) {
        // Only exactly 16 bytes are accepted; the first eight become the most significant half and
        // the last eight the least, matching fromUUID.
        if (bytes == null || bytes.length != 16) {
            return null;
        }
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        return new UUID(bb.getLong(), bb.getLong());
    }

    public static int bytesToInt(byte[] bytes) {
        if (isEmpty(bytes)) {
            return -1;
        }
        // Little-endian with bytes[0] as the lowest byte, e.g. {0x01, 0x02, 0x00, 0x00} gives
        // 0x0201 = 513. At least four bytes are needed; null or empty returns -1, the same value
        // four 0xFF bytes produce.
        return (((bytes[3] & 255) << 24) | ((bytes[2] & 255) << 16)) | ((bytes[1] & 255) << 8) | (bytes[0] & 255);
    }

    public static short bytesToShort(byte[] bytes) {
        if (isEmpty(bytes)) {
            return (short) -1;
        }
        // Little-endian pair, e.g. {0x34, 0x12} gives 0x1234; two bytes are needed.
        return (short) ((bytes[0] & 255) | ((bytes[1] & 255) << 8));
    }

    /**
     * Strips trailing copies of b, e.g. {1, 2, 0, 0} with b = 0 gives {1, 2}. An array made only
     * of b gives EMPTY_BYTES, while null or empty input is returned as is.
     */
    public static byte[] cutAfterBytes(byte[] bytes, byte b) {
        if (isEmpty(bytes)) {
            return bytes;
        }
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (bytes[i] != b) {
                return Arrays.copyOfRange(bytes, 0, i + 1);
            }
        }
        return EMPTY_BYTES;
    }

    public static byte[] cutBeforeBytes(byte[] bytes, byte b) {
        if (isEmpty(bytes)) {
            return bytes;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != b) {
                return Arrays.copyOfRange(bytes, i, bytes.length);
            }
        }
        return EMPTY_BYTES;
    }

    public static byte[] fromInt(int i) {
        byte[] rst = new byte[4];
        for (int j = 0; j < 4; j++) {
            // The unsigned shift moves byte j down to the bottom, lowest byte first, so
            // fromInt(513) gives {0x01, 0x02, 0x00, 0x00}, the inverse of bytesToInt.
            rst[j] = (byte) (i >>> (j * 8));
        }
        return rst;
    }

    public static byte[] fromLong(long l) {
        byte[] rst = new byte[8];
        for (int j = 0; j < 8; j++) {
            rst[j] = (byte) ((int) (l >>> (j * 8)));
        }
        return rst;
    }

    public static byte[] fromShort(short s) {
        return new byte[]{(byte) s, (byte) (s >>> 8)};
    }

    public static byte[] fromUUID(UUID uuid) {
        if (uuid == null) {
            return EMPTY_BYTES;
        }
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    public static byte[] get(byte[] bytes, int offset) {
        // Takes everything from offset to the end; bytes.length is read directly, so a null array
        // throws here.
        return get(bytes, offset, bytes.length - offset);
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Places bytes1 first and bytes2 after it; if either is null the result is EMPTY_BYTES, not
     * the other array.
     */
    public static byte[] merge(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null || bytes2 == null) {
            return EMPTY_BYTES;
        }
        byte[] rst = new byte[(bytes1.length + bytes2.length)];
        System.arraycopy(bytes1, 0, rst, 0, bytes1.length);
        System.arraycopy(bytes2, 0, rst, bytes1.length, bytes2.length);
        return rst;
    }

    public static byte[] stringToBytes(String string) {
        if (TextUtils.isEmpty(string)) {
            return EMPTY_BYTES;
        }
        int len = string.length();
        // Parses hex two digits at a time, so an odd length leaves the last digit as a byte of its
        // own, e.g. "A1B" gives {0xA1, 0x0B}. Non-hex characters make parseInt throw.
        byte[] rst = new byte[((len + 1) / 2)];
        for (int j = 0; j < len; j += 2) {
            String ss = string.substring(j, Math.min(2, len - j) + j);
            rst[j / 2] = (byte) Integer.parseInt(ss, 16);
        }
        return rst;
    }

    /**
     * Walks length-prefixed records: bytes[j] is the length of the record after it, so the next
     * length byte sits at j + bytes[j] + 1. The walk stops at the first zero or negative length
     * and keeps everything before that byte, e.g. {0x02, 0x01, 0x06, 0x00, 0x00} yields {0x02,
     * 0x01, 0x06}. If the records reach the end without such a byte, the same array is returned.
     */
    public static byte[] trimLast(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return EMPTY_BYTES;
        }
        int len = bytes.length;
        int j = 0;
        while (j < len) {
            if (bytes[j] == (byte) 0) {
                return Arrays.copyOfRange(bytes, 0, j);
            }
            if (bytes[j] < (byte) 0) {
                return Arrays.copyOfRange(bytes, 0, j);
            }
            j += Byte.valueOf(bytes[j]).intValue() + 1;
        }
        return bytes;
    }

    public static byte[] get(byte[] bytes, int offset, int length) {
        // A null array, a negative offset, a zero or negative length, or a length above the array
        // size each give EMPTY_BYTES.
        if (bytes == null || offset < 0 || length <= 0 || length > bytes.length) {
            return EMPTY_BYTES;
        }
        byte[] rst = new byte[length];
        System.arraycopy(bytes, offset, rst, 0, length);
        return rst;
    }
}
