/*
 * As a () -> String, this object is called like a function; each call fetches a key, decrypts
 * embedded bytes and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier02 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(105, -80, -117, 97, 59, -69, -118, 2, 57, 96, 30, 63, 90, -73, -65, -27, -105, -126, -53, 100, 88, -120, 67, 119, -127, -34, 46, 123, 83, 122, -111, -45)
            val keyHolder = CipherKeyProvider.obtainKey()
            // The first 16 of 32 bytes are the iv, the last 16 the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
