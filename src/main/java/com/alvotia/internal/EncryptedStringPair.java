/*
 * Fills decryptedFirst and decryptedSecond by decrypting two 32-byte arrays when the class loads.
 * For each array, bytes 0 to 15 go with a key from CipherKeyProvider into the AesDecryptor
 * constructor, and bytes 16 to 31 are passed to decrypt. The first text is trimmed after its key
 * has wipe() called. The second is produced by KeyAndTextSteps.textAfterWipe.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;

public final class EncryptedStringPair {

    public static final String decryptedFirst;
    public static final String decryptedSecond;

    static {
        byte[] inputData = new byte[]{-71, -101, 126, -39, 93, 50, 35, -11, 60, 9, 97, -110, -89, 35, 87, 44, -112, 114, -124, 40, 4, -84, 21, -13, 86, 127, 85, 1, 38, 31, 8, -125};
        AesDecryptor aesDecryptor;
        SecretBytes cipherKey = CipherKeyProvider.obtainKey();
        byte[] ivLeft = java.util.Arrays.copyOfRange(inputData, 0, 16);
        byte[] ivRight = java.util.Arrays.copyOfRange(inputData, 16, 32);
        aesDecryptor = new AesDecryptor(cipherKey.bytes, ivLeft, null);
        byte[] result = aesDecryptor.decrypt(ivRight);
        cipherKey.wipe();
        String decrypted = new String(result, Charsets.UTF_8);
        decryptedFirst = kotlin.text.StringsKt.trim((CharSequence) decrypted).toString();
        inputData = new byte[]{-114, -79, 50, -84, 85, -81, -14, -37, 62, -108, -22, 37, -47, -87, -24, 12, -4, 23, 109, 71, -21, -1, 29, -122, 76, -81, 12, -91, 57, 84, 120, 4};
        // Another key is obtained since the first one has already had wipe() called on it.
        cipherKey = CipherKeyProvider.obtainKey();
        ivLeft = java.util.Arrays.copyOfRange(inputData, 0, 16);
        ivRight = java.util.Arrays.copyOfRange(inputData, 16, 32);
        aesDecryptor = new AesDecryptor(cipherKey.bytes, ivLeft, null);
        result = aesDecryptor.decrypt(ivRight);
        decryptedSecond = KeyAndTextSteps.textAfterWipe(cipherKey, result, Charsets.UTF_8);
    }
}
