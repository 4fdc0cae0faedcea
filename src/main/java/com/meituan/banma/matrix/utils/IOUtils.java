/*
 * Static helpers for closing resources and copying bytes between streams, strings and files. copy
 * wraps copyLarge, toByteArray wraps copy, and copyString closes its file through close rather
 * than repeating that logic. IOExceptions from close and encoding failures are logged instead of
 * thrown.
 */
package com.meituan.banma.matrix.utils;

import android.database.Cursor;

import com.meituan.banma.base.common.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    private static final String TAG = "IOUtils";

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.et(TAG, e);
            }
        }
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // The whole stream is still copied; only the returned count becomes -1 once it passes
        // Integer.MAX_VALUE.
        if (count > 2147483647L) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        while (true) {
            int n = input.read(buffer);
            // The loop ends on any read of zero or fewer bytes, not only on -1 at end of stream.
            if (n > 0) {
                output.write(buffer, 0, n);
                count += (long) n;
            } else {
                return count;
            }
        }
    }

    public static void copyString(String src, String dst) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            // Creates or overwrites dst and writes src with the platform default charset.
            fileOutputStream = new FileOutputStream(dst);
            fileOutputStream.write(src.getBytes());
        } finally {
            close(fileOutputStream);
        }
    }

    public static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static byte[] toByteArray(String str, String encoding) {
        try {
            return str.getBytes(encoding);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
            return new byte[0];
        }
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The -1 overflow result of copy is ignored, and inputStream is left open for the caller
        // to close.
        copy(inputStream, output);
        return output.toByteArray();
    }
}
