/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier10 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(17, 120, 110, 108, 13, 13, -126, -38, -73, 63, -69, 57, -25, -48, 43, 74, 123, -125, -2, 24, -57, 94, 99, 55, 27, -13, -36, 52, 94, 5, -107, -45)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 32 become iv; bytes 16–31 are the 16-byte ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
