/*
 * Produces one fixed string per call by decrypting an embedded byte array with a freshly obtained
 * key and decoding it as trimmed UTF-8.
 */
package com.alvotia.internal

object AesStringSupplier09 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-21, 66, 83, -78, -98, -3, -83, 87, -59, 30, 29, 16, -47, 7, -120, -19, -4, -64, -55, 73, -64, 61, 29, 105, -5, 106, 95, -18, 125, -79, 16, -72)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Of 32 bytes, 0–15 form iv and 16–31 form the ciphertext block.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
