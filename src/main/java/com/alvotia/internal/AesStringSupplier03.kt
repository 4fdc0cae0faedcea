/*
 * Each call obtains a key from CipherKeyProvider, decrypts the embedded bytes and returns the
 * result decoded as UTF-8 with surrounding whitespace trimmed.
 */
package com.alvotia.internal

object AesStringSupplier03 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-96, 80, -100, 67, -82, 86, -39, -18, 20, 63, -39, 14, 96, -42, 72, 4, -32, 98, 62, 110, -103, 28, -117, 76, -80, -7, 74, -117, -8, -13, 23, -92)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Split of 32 bytes: indices 0–15 give iv, 16–31 give the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
