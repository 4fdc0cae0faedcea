/*
 * Produces one fixed string per call by decrypting an embedded byte array with a freshly obtained
 * key and decoding it as trimmed UTF-8.
 */
package com.alvotia.internal

object AesStringSupplier04 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(10, -91, 5, -1, 124, 8, 95, 80, 113, 23, -123, -59, 26, -117, -47, -85, -91, -69, -31, 123, -49, -121, 58, 4, 56, -106, 57, 14, 75, 120, -59, 83)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Of 32 bytes, 0–15 form iv and 16–31 form the ciphertext block.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
