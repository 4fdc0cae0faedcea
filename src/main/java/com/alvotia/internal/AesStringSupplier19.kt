/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier19 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(8, -69, 34, 51, -18, -32, 54, -41, 5, 126, 16, -60, 90, 90, -94, -97, -13, -19, -30, -5, -79, -127, 15, -52, -110, 2, -74, -41, -3, 58, -76, 80, 15, -57, -110, 8, -98, -113, 73, 105, -29, -94, -98, -111, 15, 110, -82, 111)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 48 become iv; bytes 16–47, 32 in all, are the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 48)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
