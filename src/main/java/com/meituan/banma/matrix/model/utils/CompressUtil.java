/*
 * Compresses and decompresses byte arrays in zlib format with java.util.zip, draining the codec
 * through a 1 KB buffer into a growing byte stream. Both directions return null instead of
 * throwing when the codec fails, and always release the native Deflater or Inflater in finally.
 */
package com.meituan.banma.matrix.model.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressUtil {

    public static byte[] deflate(byte[] input) throws IOException {
        // Level 6 is zlib's default balance of speed and size.
        return deflate(input, 6);
    }

    public static byte[] inflate(byte[] input) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream(input.length);
        final Inflater ifr = new Inflater();
        try {
            ifr.setInput(input);

            final byte[] buffer = new byte[1024];
            while (!ifr.finished()) {
                final int len = ifr.inflate(buffer);
                // An unfinished, zero-length inflate that needs input or a dictionary means
                // truncated data or a preset dictionary; returning null prevents an endless loop.
                if (len == 0 && !ifr.finished() && (ifr.needsInput() || ifr.needsDictionary())) {
                    return null;
                }
                os.write(buffer, 0, len);
            }

            return os.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            ifr.end();
            os.close();
        }
    }

    public static byte[] deflate(byte[] input, int level) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream(input.length);
        final Deflater dfr = new Deflater();
        try {
            dfr.setLevel(level);
            dfr.setInput(input);
            // finish() must precede the loop, or finished() never turns true.
            dfr.finish();

            final byte[] buffer = new byte[1024];
            while (!dfr.finished()) {
                final int len = dfr.deflate(buffer);
                os.write(buffer, 0, len);
            }

            return os.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            dfr.end();
            os.close();
        }
    }

}
