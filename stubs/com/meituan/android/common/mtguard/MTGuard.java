// Stand-in for the device-security SDK MTGuard (a native library outside this project). It signs
// nothing: the signature asks answer no headers, the risk config is empty and there is no user
// identification, so callers take their unsigned paths. encryptAppMode does plain AES/CBC/PKCS5.
package com.meituan.android.common.mtguard;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MTGuard {

    private MTGuard() {
    }

    /** The signature headers for a request: none from this stand-in. */
    public static Map<String, String> requestSignatureForBabelV4(String method, String url, String userAgent,
                                                                String contentEncoding, String contentType, byte[] body) {
        return new HashMap<>();
    }

    /** The risk domains config as JSON: empty, so no domain is treated as a risk domain. */
    public static String getRiskConfig() {
        return "";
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
