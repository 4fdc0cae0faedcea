/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier06 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(85, -95, 120, -22, -59, -20, 62, -78, -1, -15, -54, -51, 111, 36, -101, 74, -33, 13, 107, 10, -47, 101, 120, 115, 35, 110, 112, -30, -56, -101, -35, -105, -114, -95, -71, 42, 103, 41, -56, -17, 57, -13, 88, -98, -59, 93, -106, -75)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 48 become iv; bytes 16–47, 32 in all, are the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 48)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
