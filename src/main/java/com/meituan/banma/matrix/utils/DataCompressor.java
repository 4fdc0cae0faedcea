/*
 * Gzip-compresses a string and Base64-encodes the result with the URL-safe, no-wrap flags, and
 * also turns such text back into a string. The two methods use the same flag value, so the output
 * of one matches the input of the other. Both return null for null or empty input and when an
 * IOException occurs.
 */
package com.meituan.banma.matrix.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataCompressor {
    public static String compressForGzip(String unGzipStr) {
        String encodeToString = null;
        GZIPOutputStream gZIPOutputStream = null;
        if (TextUtils.isEmpty(unGzipStr)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // Here getBytes(), and out.toString() on decompression, both use the platform default
            // charset, so a round trip keeps text intact only when both ends share that charset.
            gZIPOutputStream.write(unGzipStr.getBytes());
            // Closing finishes the gzip stream and writes its trailer, so it must run before
            // toByteArray; reading the bytes earlier would give incomplete gzip data.
            gZIPOutputStream.close();
            // 10 = Base64.URL_SAFE | Base64.NO_WRAP
            encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 10);
        } catch (IOException e) {
            // on failure null is returned
        } finally {
            try {
                if (gZIPOutputStream != null) {
                    gZIPOutputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return encodeToString;
    }

    public static String unCompressForGzip(String compressedStr) {
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        GZIPInputStream din = null;
        String decompressed = null;
        if (TextUtils.isEmpty(compressedStr)) {
            return null;
        }
        try {
            // Decoding uses the same flags as compressForGzip, so the URL-safe alphabet written
            // there is read back.
            byte[] compressed = Base64.decode(compressedStr, 10);
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(compressed);
            din = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            // Reads up to 256 bytes at a time until read returns -1 at the end of the gzip data,
            // appending exactly the count read on each pass.
            while (true) {
                int offset = din.read(buffer);
                if (offset < 0) {
                    break;
                }
                out.write(buffer, 0, offset);
            }
            decompressed = out.toString();
        } catch (IOException e) {
            // malformed input yields null
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (din != null) {
                    din.close();
                }
            } catch (Exception e) {
            }
        }
        return decompressed;
    }
}
