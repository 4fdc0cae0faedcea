/*
 * Each call obtains a key from CipherKeyProvider, decrypts the embedded bytes and returns the
 * result decoded as UTF-8 with surrounding whitespace trimmed.
 */
package com.alvotia.internal

object AesStringSupplier07 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(-107, 78, 93, -17, -68, -10, -3, 6, 91, -76, 71, 43, 80, -108, -118, 70, -110, 61, -94, -79, 108, -41, 12, -119, -107, -96, 44, -53, 41, -59, -21, -28, -13, -49, -117, 127, -16, 63, 60, -17, -97, 119, 127, 34, 65, -58, -55, 74)
            val keyHolder = CipherKeyProvider.obtainKey()
            // The array holds 48 bytes: 0–15 are the iv, and 16–47 give 32 bytes of ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 48)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
