// Stand-in for the device-security SDK MTGuard (a native library outside this project). It signs a
// request with HMAC-SHA256 under a local key taken from the setting "mtguard.sign.key" (a system
// property; no key, no signature) and hands out the risk config held in the setting
// "mtguard.risk.config" (JSON; empty when unset). There is no user identification. encryptAppMode
// does plain AES/CBC/PKCS5.
package com.meituan.android.common.mtguard;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MTGuard {

    private MTGuard() {
    }

    /**
     * The signature headers for a request: "mtgsig" holds the time and the HMAC-SHA256 (hex) of the
     * method, url, user agent, content encoding, content type and the body's SHA-256, joined by
     * newlines; no headers without a key.
     */
    public static Map<String, String> requestSignatureForBabelV4(String method, String url, String userAgent,
                                                                String contentEncoding, String contentType, byte[] body) {
        Map<String, String> headers = new HashMap<>();
        String key = System.getProperty("mtguard.sign.key", "");
        if (key.isEmpty()) {
            return headers;
        }
        try {
            long time = System.currentTimeMillis();
            String bodyHash = hex(MessageDigest.getInstance("SHA-256").digest(body == null ? new byte[0] : body));
            String text = method + "\n" + url + "\n" + userAgent + "\n" + contentEncoding + "\n" + contentType
                    + "\n" + bodyHash + "\n" + time;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            headers.put("mtgsig", "{\"a0\":\"" + time + "\",\"a1\":\""
                    + hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) + "\"}");
        } catch (GeneralSecurityException e) {
            headers.clear();
        }
        return headers;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The risk domains config as JSON, from the setting "mtguard.risk.config"; empty when unset. */
    public static String getRiskConfig() {
        return System.getProperty("mtguard.risk.config", "");
    }

    /** The device's user identification (siua): none from this stand-in. */
    public static byte[] userIdentification() {
        return null;
    }

    /** Encrypts data with AES/CBC/PKCS5Padding; null when the key or iv is unusable. */
    public static byte[] encryptAppMode(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
