/*
 * As a () -> String, this object is called like a function; each call fetches a key, decrypts
 * embedded bytes and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier17 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-98, -106, 102, 77, 2, 41, 53, -127, -20, 49, 53, -97, 44, -11, -49, -62, -74, 18, -8, 95, 34, 33, 105, -64, -94, -113, -47, -49, 95, 67, 126, 112)
            val keyHolder = CipherKeyProvider.obtainKey()
            // The first 16 of 32 bytes are the iv, the last 16 the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
