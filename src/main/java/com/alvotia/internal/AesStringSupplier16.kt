/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier16 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(48, 105, 56, -102, 2, 75, -51, -126, -120, -37, 80, -75, -76, -74, 89, 96, 100, 86, 120, 61, -54, -125, 24, -97, -63, 79, -73, -119, 10, 10, 27, 86)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 32 become iv; bytes 16–31 are the 16-byte ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
