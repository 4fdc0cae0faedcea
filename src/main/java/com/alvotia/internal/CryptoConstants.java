/*
 * Builds two string constants from embedded 32-byte blobs in the static initializer. Each blob
 * supplies a 16-byte IV and a 16-byte ciphertext, which are decrypted with key material fetched
 * from KeyMaterialProvider. The first result is decoded as UTF-8 and trimmed after its key
 * material is released. The second is handed, together with its key material and charset, to
 * KeyAndTextSteps.textAfterWipe. Any exception in this block surfaces as a class initialization
 * error on first use.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CryptoConstants {
    public static final String firstString;
    public static final String secondString;

    // Both values are stored encrypted and decrypted once when the class is loaded.
    static {
        byte[] firstData = {127, -57, -83, -47, 68, 18, 73, 39, -52, -80, -125, 122, -100, -33, -51, -4, -10, 103, -10, 62,
                118, -102, -92, -22, -11, 110, -21, 127, 60, -79, 45, -59};
        KeyMaterial keyMaterial = KeyMaterialProvider.acquire();
        // Bytes 0 to 15 form the IV and bytes 16 to 31 the ciphertext, so a blob of a different
        // length needs new bounds here.
        byte[] firstIv = java.util.Arrays.copyOfRange(firstData, 0, 16);
        byte[] firstCipherText = java.util.Arrays.copyOfRange(firstData, 16, 32);
        byte[] firstPlainText = new PayloadCipher(keyMaterial.key, firstIv, null).decrypt(firstCipherText);
        // Release comes only after decrypt, because the cipher was constructed from this key's
        // bytes.
        keyMaterial.release();
        Charset charset = Charsets.UTF_8;
        firstString = kotlin.text.StringsKt.trim((CharSequence) new String(firstPlainText, charset)).toString();
        byte[] secondData = {1, -125, 89, 53, 31, -125, -68, -110, -44, 123, 78, -93, -25, 2, 108, 70, -110, -122, 64, 4,
                -57, -64, -115, 61, 115, 92, 107, 9, -86, -108, -15, 58};
        KeyMaterial secondKeyMaterial = KeyMaterialProvider.acquire();
        byte[] secondIv = java.util.Arrays.copyOfRange(secondData, 0, 16);
        byte[] secondCipherText = java.util.Arrays.copyOfRange(secondData, 16, 32);
        secondString = KeyAndTextSteps.textAfterWipe(secondKeyMaterial,
                new PayloadCipher(secondKeyMaterial.key, secondIv, null).decrypt(secondCipherText), charset);
    }
}
