/*
 * Computes MD5 digests of strings, byte arrays and input streams with java.security.MessageDigest.
 * The string form encodes and delegates to the byte form, and the stream form feeds a fresh digest
 * through updateDigest before finishing it.
 */
package com.meituan.banma.bluetooth.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final int STREAM_BUFFER_LENGTH = 1024;
    private static final String TAG = "MD5Utils";

    public static MessageDigest getDigest(String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    /**
     * getBytes() uses the platform default charset, so the same text can hash differently where
     * defaults differ.
     */
    public static byte[] md5(String data) {
        return md5(data.getBytes());
    }

    public static MessageDigest updateDigest(MessageDigest digest, InputStream data) throws IOException {
        byte[] buffer = new byte[1024];
        int read = data.read(buffer, 0, 1024);
        // read returns -1 only at end of stream, so the whole stream is consumed, and it is left
        // open.
        while (read > -1) {
            digest.update(buffer, 0, read);
            read = data.read(buffer, 0, 1024);
        }
        return digest;
    }

    public static byte[] md5(byte[] data) {
        try {
            MessageDigest digest = getDigest("MD5");
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // Callers of the byte and string forms must handle null when no MD5 provider exists.
            return null;
        }
    }

    public static byte[] md5(InputStream data) throws NoSuchAlgorithmException, IOException {
        return updateDigest(getDigest("MD5"), data).digest();
    }
}
