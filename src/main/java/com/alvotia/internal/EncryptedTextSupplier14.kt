/*
 * Decrypts a 64-byte embedded array into text each time it is invoked; the first 16 bytes seed the
 * decryptor as IV and the remaining 48 are decrypted.
 */
package com.alvotia.internal

object EncryptedTextSupplier14 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            71, 123, -88, 22, 76, 98, -123, -15, 92, 86, 79, -18, -11, -77, -6, -114, -33, -116, 60, 84, -72,
            123, -98, -92, -119, -28, 7, 99, 38, -125, -75, 77, -48, -74, -57, 23, 89, 58, -54, -120, -29, -63,
            -105, -127, -4, 23, -66, -88, 57, -85, 64, -85, 50, -42, -48, -6, -73, -18, -48, -53, 11, -84, 117, -57
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        // Runs after decrypt, since the decryptor was created from key.bytes; moving it earlier
        // would wipe the key before it is used.
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
