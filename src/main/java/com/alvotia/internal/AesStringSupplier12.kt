/*
 * Each call obtains a key from CipherKeyProvider, decrypts the embedded bytes and returns the
 * result decoded as UTF-8 with surrounding whitespace trimmed.
 */
package com.alvotia.internal

object AesStringSupplier12 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(50, -62, 20, 118, 6, 46, -59, 2, -126, -17, -22, -110, 67, 87, 97, -94, 40, 14, 127, -126, -33, -21, -2, -58, 41, -76, 65, -60, -100, -41, -123, 69)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Split of 32 bytes: indices 0–15 give iv, 16–31 give the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
