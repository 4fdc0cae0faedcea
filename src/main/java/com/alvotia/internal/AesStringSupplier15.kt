/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier15 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-80, -32, -7, 89, -105, 17, -66, 109, 11, -89, -55, 103, -66, -112, 118, -16, 53, 112, 73, 100, 94, -65, -37, -66, 87, -105, -52, 41, -100, 27, -5, 113, -103, -106, 81, -13, 70, 89, -83, -97, 5, 70, -7, 10, 43, -4, 23, -102, 52, -105, 99, 59, 49, -102, -45, 92, -7, 22, -111, 102, -46, 73, 13, -104, -20, 104, -15, 55, 6, 99, 115, -46, -35, -114, 94, 112, 44, -75, -27, -75, -56, -20, -30, 66, 1, 119, -17, 64, -107, 40, -60, -72, -123, -122, -122, 40)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 96 become iv; bytes 16–95, 80 in all, are the ciphertext passed to
            // Decryptor.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 96)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            // wipe is called on the key holder once decrypt has returned, before the text is
            // built.
            keyHolder.wipe()
            // trim drops leading and trailing whitespace from the decoded text.
            String(plaintext, Charsets.UTF_8).trim()
        }
}
