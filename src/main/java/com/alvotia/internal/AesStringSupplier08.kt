/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier08 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(67, 5, -126, 48, -52, -89, -20, -40, -127, 7, -42, -49, -46, 6, 39, -26, -41, -2, -65, -55, 0, -41, -89, 45, -31, -125, -52, -32, -68, 114, 121, -46, 114, -61, 3, -23, 105, 78, -87, -20, -106, -101, -128, 95, 30, -66, -52, 19, -88, 11, 97, 61, 116, 109, 9, 5, -9, -79, 102, 52, 41, 77, -103, 78)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 64 become iv; bytes 16–63, 48 in all, are the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 64)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            // trim drops leading and trailing whitespace from the decoded text.
            String(plaintext, Charsets.UTF_8).trim()
        }
}
