/*
 * Produces one fixed string per call by decrypting an embedded byte array with a freshly obtained
 * key and decoding it as trimmed UTF-8.
 */
package com.alvotia.internal

object AesStringSupplier20 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-40, 19, -31, -126, -123, 91, 113, -36, 6, 86, -61, -7, 127, 43, -103, -118, 13, 30, 50, 45, -102, 6, -35, 2, 27, -109, -72, 34, 34, -18, -5, 119)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Of 32 bytes, 0–15 form iv and 16–31 form the ciphertext block.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
