/*
 * Each call obtains a key from CipherKeyProvider, decrypts the embedded bytes and returns the
 * result decoded as UTF-8 with surrounding whitespace trimmed.
 */
package com.alvotia.internal

object AesStringSupplier18 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(120, -54, 15, 49, 45, 110, -104, -128, 124, -54, 40, 81, -5, -46, 48, -62, -66, 57, -54, 101, -60, -58, 100, -71, 65, -84, 80, 21, 112, 116, -18, 62, -90, 79, -18, 87, 86, 42, 101, -10, 14, 63, 65, -58, -27, 13, 3, 8)
            val keyHolder = CipherKeyProvider.obtainKey()
            // The array holds 48 bytes: 0–15 are the iv, and 16–47 give 32 bytes of ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 48)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
