/*
 * Declares a static loader that takes a file name and returns bytes.
 */
package com.meituan.android.mss.utils;

public final class ByteArrayLoader {
    public static byte[] loadBytes(final String filename) throws Exception {
        throw null;
    }
}
