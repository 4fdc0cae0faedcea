/*
 * Each call obtains a key from CipherKeyProvider, decrypts the embedded bytes and returns the
 * result decoded as UTF-8 with surrounding whitespace trimmed.
 */
package com.alvotia.internal

object AesStringSupplier22 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(28, -108, -75, -113, -15, -7, 115, -74, -51, -105, 57, 89, -86, 113, -73, 54, 97, -57, -102, 74, -97, -65, -38, 74, 127, -48, -45, -4, -48, -68, -3, -47)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Split of 32 bytes: indices 0–15 give iv, 16–31 give the ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
