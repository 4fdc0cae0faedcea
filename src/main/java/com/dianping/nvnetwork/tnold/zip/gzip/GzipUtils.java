package com.dianping.nvnetwork.tnold.zip.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzip for the tunnel payloads, with the shared errors the compressors throw. */
public final class GzipUtils {

    public static final Exception COMPRESS_ERROR = new IOException("gzip compress failed");
    public static final Exception ENCODE_ERROR = new IOException("gzip encode failed");
    public static final Exception DECOMPRESS_ERROR = new IOException("gzip decompress failed");

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }

    public static byte[] compressBytes(byte[] data) throws IOException {
        return compress(data);
    }

    public static byte[] decompress(byte[] data) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** Gzip data (with the gzip magic bytes) is inflated; anything else is compressed. */
    public static byte[] convert(byte[] data) throws IOException {
        if (data.length >= 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            return decompress(data);
        }
        return compress(data);
    }
}
