package com.meituan.android.yoda.model.behavior.tool;

import com.meituan.android.yoda.xxtea.Base64Encoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Encodes the behaviour token: the sign of the request's parameters and the token text itself.
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    /** MD5 (hex) of the parameters as "key=value" pairs in key order, joined by "&". */
    public static String buildEncodedParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The UTF-8 bytes of the text in Base64. */
    public static String encodeString(String text) {
        return Base64Encoder.encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
