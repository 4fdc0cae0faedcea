/*
 * As a () -> String, this object is called like a function; each call fetches a key, decrypts
 * embedded bytes and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier11 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(120, 116, 47, -95, -65, 115, 87, -119, 105, 47, -42, 65, -109, 31, 69, -44, -1, 12, 30, -27, 120, -82, 46, 59, 36, -81, -19, 120, 17, -66, -110, -73)
            val keyHolder = CipherKeyProvider.obtainKey()
            // The first 16 of 32 bytes are the iv, the last 16 the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
