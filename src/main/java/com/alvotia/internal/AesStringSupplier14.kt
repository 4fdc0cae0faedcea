/*
 * Produces one fixed string per call by decrypting an embedded byte array with a freshly obtained
 * key and decoding it as trimmed UTF-8.
 */
package com.alvotia.internal

object AesStringSupplier14 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(31, 10, -53, -98, 17, 69, 95, -41, 32, -33, -91, 106, 13, -74, 71, -56, 66, 81, 102, 8, -10, 62, 42, 53, -67, -9, -96, -64, -37, -99, 19, -74)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Of 32 bytes, 0–15 form iv and 16–31 form the ciphertext block.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
