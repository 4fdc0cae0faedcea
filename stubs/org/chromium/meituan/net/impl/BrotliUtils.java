/*
 * Stand-in for the Cronet engine's brotli helpers (native in the engine, not served): it decodes through the
 * served Java brotli decoder (org.brotli:dec). Error codes: 0 success, -1 decode failure, -2 file failure.
 */
package org.chromium.meituan.net.impl;

import org.brotli.dec.BrotliInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BrotliUtils {
    private static final ThreadLocal<Integer> lastErrorCode = new ThreadLocal<>();

    private BrotliUtils() {
    }

    public static byte[] nativeBrotliDecodeData(byte[] encoded) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new BrotliInputStream(new ByteArrayInputStream(encoded))) {
            copy(in, out);
            lastErrorCode.set(0);
            return out.toByteArray();
        } catch (IOException e) {
            lastErrorCode.set(-1);
            return null;
        }
    }

    /** The code of the last nativeBrotliDecodeData on this thread. */
    public static int getDecodeLastErrorCode() {
        Integer code = lastErrorCode.get();
        return code == null ? 0 : code;
    }

    public static int unzipBrotliFile(String source, String destination) {
        try (InputStream in = new BrotliInputStream(new FileInputStream(source));
             OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
            return 0;
        } catch (java.io.FileNotFoundException e) {
            return -2;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
