package com.alvotia.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;

/**
 * Inflates raw deflate data (no zlib header), as ByteDecoder's deflateAndEncrypt writes it.
 */
public final class InflateUtil {
    private InflateUtil() {
    }

    public static byte[] inflate(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Inflater inflater = new Inflater(true);
        try (InflaterOutputStream stream = new InflaterOutputStream(out, inflater)) {
            stream.write(data);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
