/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier05 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(127, -86, 27, -24, 103, 121, -120, -51, -110, 81, 6, 31, -102, -37, -116, 23, 66, 24, -51, 20, -105, 95, 24, -82, 72, -118, -10, -68, 87, -79, -58, -47)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 32 become iv; bytes 16–31 are the 16-byte ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
