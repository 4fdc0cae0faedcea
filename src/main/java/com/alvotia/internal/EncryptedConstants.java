/*
 * Decrypts two constant strings once, while the class initializes, and publishes them as
 * firstValue and secondValue. Each value follows the same steps: take a 32-byte array, fetch a
 * fresh key from CipherKeyProvider, and build an AesDecryptor with the array's first 16 bytes as
 * its second argument. It then decrypts bytes 16 to 32 and turns the result into UTF-8 text. If
 * any step throws, class initialization fails, so neither field becomes readable.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.util.Arrays;

import kotlin.text.Charsets;

/**
 * Values decrypted when the class is loaded.
 */
public final class EncryptedConstants {

    static {
        final byte[] fVValEncrypted = {
            (byte) 0xCC, (byte) 0xB4, (byte) 0xAD, (byte) 0xAE, (byte) 0x34, (byte) 0x0E, (byte) 0x2C, (byte) 0x16,
            (byte) 0x7F, (byte) 0x34, (byte) 0x14, (byte) 0x70, (byte) 0x4D, (byte) 0xA2, (byte) 0x98, (byte) 0xC7,
            (byte) 0x64, (byte) 0x2F, (byte) 0xA3, (byte) 0x19, (byte) 0xAD, (byte) 0x1B, (byte) 0xAB, (byte) 0x99,
            (byte) 0x7C, (byte) 0xD8, (byte) 0xB7, (byte) 0x7F, (byte) 0x9A, (byte) 0x7E, (byte) 0x70, (byte) 0x67
        };
        // The key holder is wiped right after this value is decrypted, so the second value fetches
        // its own key below instead of reusing this one.
        final SecretBytes keyBytes = CipherKeyProvider.getSecretKey();
        final AesDecryptor aesCTRDecryption = new AesDecryptor(
            keyBytes.bytes,
            Arrays.copyOfRange(fVValEncrypted, 0, 16),
            null);
        final byte[] decryptedVal = aesCTRDecryption.decrypt(Arrays.copyOfRange(fVValEncrypted, 16, 32));
        keyBytes.wipe();
        // The decrypted bytes are decoded as UTF-8, and surrounding whitespace is trimmed before
        // the result is stored.
        firstValue = kotlin.text.StringsKt.trim((CharSequence) new String(decryptedVal, Charsets.UTF_8)).toString();

        final byte[] sVValEncrypted = {
            (byte) 0x74, (byte) 0x3E, (byte) 0x2A, (byte) 0x31, (byte) 0x81, (byte) 0x70, (byte) 0xF7, (byte) 0xE4,
            (byte) 0x0C, (byte) 0x01, (byte) 0x7D, (byte) 0xB4, (byte) 0x87, (byte) 0xD9, (byte) 0xF5, (byte) 0xBF,
            (byte) 0x31, (byte) 0xD8, (byte) 0xCC, (byte) 0x49, (byte) 0x8A, (byte) 0x0F, (byte) 0xF5, (byte) 0xED,
            (byte) 0x6A, (byte) 0x93, (byte) 0x75, (byte) 0x0A, (byte) 0x92, (byte) 0x2C, (byte) 0xA9, (byte) 0x2D
        };
        final SecretBytes sKeyBytes = CipherKeyProvider.getSecretKey();
        final AesDecryptor sAesCTRDecryption = new AesDecryptor(
            sKeyBytes.bytes,
            Arrays.copyOfRange(sVValEncrypted, 0, 16),
            null);
        final byte[] sDecryptedVal = sAesCTRDecryption.decrypt(Arrays.copyOfRange(sVValEncrypted, 16, 32));
        // textAfterWipe receives the key holder together with the decrypted bytes and charset;
        // unlike the first value, no trim call is made here.
        secondValue = KeyAndTextSteps.textAfterWipe(sKeyBytes, sDecryptedVal, Charsets.UTF_8);
    }

    /**
     * First value. The real meaning can be anything.
     */
    public static final String firstValue;

    /**
     * Second value. The real meaning can be anything.
     */
    public static final String secondValue;
}
