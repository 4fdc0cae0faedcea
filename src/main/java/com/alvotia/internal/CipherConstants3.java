/*
 * Decrypts two constant strings when the class is first loaded and exposes them as static fields.
 * Each embedded payload is a 16-byte IV followed by AES ciphertext, decrypted with a fresh
 * SecretBytes key from CipherKeyProvider.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CipherConstants3 {
    public static final String primaryValue;
    public static final String secondaryValue;

    static {
        byte[] payload = new byte[] {-74,101,-24,124,-124,53,-118,121,124,-35,-18,-90,-98,110,-28,-10,106,39,-73,38,-28,19,-107,19,122,72,-54,35,-53,4,97,72};
        SecretBytes protectedKey = CipherKeyProvider.createSecret();
        // Bytes 0 to 15 are the IV and bytes 16 to 31 are one 16-byte ciphertext block. The second
        // payload uses bytes 16 to 47, which is two blocks.
        byte[] ivBuffer = java.util.Arrays.copyOfRange(payload, 0, 16);
        byte[] encryptedBuffer = java.util.Arrays.copyOfRange(payload, 16, 32);
        byte[] plainBytes = new AesDecryptor(protectedKey.bytes, ivBuffer, null).decrypt(encryptedBuffer);
        // The key is wiped right after decryption, before the plaintext is turned into text.
        protectedKey.wipe();
        Charset charset = Charsets.UTF_8;
        // Leading and trailing whitespace is trimmed from the decoded UTF-8 text.
        primaryValue = StringsKt.trim((CharSequence) new String(plainBytes, charset)).toString();

        byte[] secondPayload = new byte[] {3,99,-56,25,-99,-37,-5,-61,-87,116,-80,-112,2,48,57,-99,86,-118,-115,-87,-9,28,-92,-97,100,-49,81,9,-103,-84,122,66,111,71,-104,37,-52,79,-113,-70,-110,74,-105,-8,3,-8,-19,52};
        SecretBytes secondKey = CipherKeyProvider.createSecret();
        byte[] secondIvBuffer = java.util.Arrays.copyOfRange(secondPayload, 0, 16);
        byte[] secondEncryptedBuffer = java.util.Arrays.copyOfRange(secondPayload, 16, 48);
        // The key and the decrypted bytes are passed together to KeyAndTextSteps.textAfterWipe,
        // which yields the string. Unlike primaryValue, no trim is applied here.
        secondaryValue = KeyAndTextSteps.textAfterWipe(secondKey, new AesDecryptor(secondKey.bytes, secondIvBuffer, null).decrypt(secondEncryptedBuffer), charset);
    }
}
