/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier01 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(101, 65, -80, 127, -41, -125, -113, 77, 12, 108, -71, -128, -5, 22, 49, -24, -53, 16, -30, -24, 79, 45, 70, -28, -72, 58, -39, 49, -101, -12, -106, -83)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 32 become iv; bytes 16–31 are the 16-byte ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
