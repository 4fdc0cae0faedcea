/*
 * Decrypts two strings when the class loads and keeps them in decryptedFirst and decryptedSecond.
 * Each 32-byte array is split in half: the first 16 bytes go to the AesDecryptor constructor with
 * the key, and the last 16 are the data passed to decrypt. The first result has wipe() called on
 * its key and is trimmed of surrounding whitespace. The second result is built by
 * KeyAndTextSteps.textAfterWipe from its key and bytes.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;

public final class CipheredStringPair {

    public static final String decryptedFirst;
    public static final String decryptedSecond;

    static {
        byte[] inputData = new byte[]{6, 73, 104, 59, -80, -46, 70, 34, 90, -3, -73, -96, 13, 111, -21, -47, -122, -45, -25, 11, -45, 78, -81, -87, -6, -50, 0, 6, 61, 125, 25, 9};
        AesDecryptor aesDecryptor;
        SecretBytes cipherKey = CipherKeyProvider.obtainKey();
        byte[] ivLeft = java.util.Arrays.copyOfRange(inputData, 0, 16);
        byte[] ivRight = java.util.Arrays.copyOfRange(inputData, 16, 32);
        aesDecryptor = new AesDecryptor(cipherKey.bytes, ivLeft, null);
        byte[] result = aesDecryptor.decrypt(ivRight);
        cipherKey.wipe();
        String decrypted = new String(result, Charsets.UTF_8);
        decryptedFirst = kotlin.text.StringsKt.trim((CharSequence) decrypted).toString();
        inputData = new byte[]{-29, 105, -101, 99, -101, -24, 33, -101, -47, 6, -57, -68, -14, 79, -81, 18, -41, -58, -91, 105, 70, -30, 93, -113, -33, 112, 108, -41, -87, 18, 22, 77};
        // A second key is obtained rather than reusing cipherKey, which has already had wipe()
        // called on it.
        cipherKey = CipherKeyProvider.obtainKey();
        ivLeft = java.util.Arrays.copyOfRange(inputData, 0, 16);
        ivRight = java.util.Arrays.copyOfRange(inputData, 16, 32);
        aesDecryptor = new AesDecryptor(cipherKey.bytes, ivLeft, null);
        result = aesDecryptor.decrypt(ivRight);
        decryptedSecond = KeyAndTextSteps.textAfterWipe(cipherKey, result, Charsets.UTF_8);
    }
}
