/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier13 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-8, 107, -13, 66, -17, 75, -47, -104, 113, -7, 115, -8, 116, -63, 79, 47, -58, -4, 6, -119, 55, 58, 115, -106, 52, 59, 74, 23, -28, -113, 81, 33, 103, 9, 55, -45, 15, -79, 58, -10, -78, 62, -30, 4, -94, -88, 96, 25, 54, -78, -75, -100, -82, -45, -48, -7, -104, -40, -110, 8, -82, 79, 54, 12)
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
