/*
 * Decrypts two strings at class load into decryptedFirst and decryptedSecond. Each 32-byte array
 * is split into a leading 16-byte half, passed with the key to the AesDecryptor constructor, and a
 * trailing 16-byte half, passed to decrypt. The first key has wipe() called before its text is
 * built and trimmed. The second key and its bytes go to KeyAndTextSteps.textAfterWipe.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;

public final class EncryptedConstants2 {

    public static final String decryptedFirst;
    public static final String decryptedSecond;

    static {
        byte[] inputData = new byte[]{-95, -89, 5, 16, -66, 116, -107, 16, 7, -49, -86, 33, -83, -108, -12, -17, -97, -44, -34, 33, 26, 28, 7, -73, -77, 64, -20, 31, -94, -84, 62, 126};
        AesDecryptor aesDecryptor;
        SecretBytes cipherKey = CipherKeyProvider.obtainKey();
        byte[] ivLeft = java.util.Arrays.copyOfRange(inputData, 0, 16);
        byte[] ivRight = java.util.Arrays.copyOfRange(inputData, 16, 32);
        aesDecryptor = new AesDecryptor(cipherKey.bytes, ivLeft, null);
        byte[] result = aesDecryptor.decrypt(ivRight);
        cipherKey.wipe();
        String decrypted = new String(result, Charsets.UTF_8);
        decryptedFirst = kotlin.text.StringsKt.trim((CharSequence) decrypted).toString();
        inputData = new byte[]{-76, -107, 56, 32, 20, 16, 107, 5, -55, 10, -113, -58, -113, -14, 78, -49, 41, -37, 124, 113, 35, -86, 60, -48, 57, 59, -3, -48, 94, 62, -38, 77};
        // A new key is fetched because the earlier cipherKey has had wipe() called on it.
        cipherKey = CipherKeyProvider.obtainKey();
        ivLeft = java.util.Arrays.copyOfRange(inputData, 0, 16);
        ivRight = java.util.Arrays.copyOfRange(inputData, 16, 32);
        aesDecryptor = new AesDecryptor(cipherKey.bytes, ivLeft, null);
        result = aesDecryptor.decrypt(ivRight);
        decryptedSecond = KeyAndTextSteps.textAfterWipe(cipherKey, result, Charsets.UTF_8);
    }
}
