package com.dianping.nvnetwork.tnold.zip.hpack;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Byte helpers of the header codec: header names and values are ISO-8859-1 bytes. */
final class ByteArrays {
    static final Charset CHARSET = StandardCharsets.ISO_8859_1;

    private ByteArrays() {
    }

    static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
