/*
 * Decrypts two string constants once, at class load, from embedded 32-byte arrays using a secret
 * from CipherKeyProvider. Each block fetches its own secret object. The first block wipes its
 * secret itself, while the second passes its secret to textAfterWipe along with the decrypted
 * bytes.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CryptoKeys {
    public static final String decryptedKeyA;
    public static final String decryptedKeyB;

    static {
        byte[] encryptedBytesA = {50, -89, 94, 38, 78, 28, -55, 15, 90, 82, 89, 106, 69, -63, -2, -101, -59, 124, 31,
                70, -106, 32, 51, -72, -76, 5, 3, -8, 10, 49, 66, -93};
        SecretBytes secretA = CipherKeyProvider.getSecret();
        // The split is fixed: bytes 0–15 become the IV and bytes 16–31 the data, so each array
        // must be exactly 32 bytes, holding one 16-byte ciphertext block.
        byte[] iv = java.util.Arrays.copyOfRange(encryptedBytesA, 0, 16);
        byte[] data = java.util.Arrays.copyOfRange(encryptedBytesA, 16, 32);
        byte[] decryptedBytesA = new AesDecryptor(secretA.bytes, iv, null).decrypt(data);
        secretA.wipe();
        // Key A is UTF-8 decoded and trimmed of surrounding whitespace. Any exception in this
        // initializer makes the class fail to load, and every later use of it fails as well.
        decryptedKeyA = StringsKt.trim(new String(decryptedBytesA, Charsets.UTF_8)).toString();

        byte[] encryptedBytesB = {-34, 39, -100, 2, -120, 3, 72, 95, 18, 25, 122, 42, 89, 127, -62, -101, -28, 122,
                -51, 53, -94, 46, -117, 50, 59, -47, 22, 126, -66, -11, -62, 16};
        SecretBytes secretB = CipherKeyProvider.getSecret();
        byte[] ivB = java.util.Arrays.copyOfRange(encryptedBytesB, 0, 16);
        byte[] dataB = java.util.Arrays.copyOfRange(encryptedBytesB, 16, 32);
        byte[] decryptedBytesB = new AesDecryptor(secretB.bytes, ivB, null).decrypt(dataB);
        decryptedKeyB = KeyAndTextSteps.textAfterWipe(secretB, decryptedBytesB, Charsets.UTF_8);
    }
}
