/*
 * Decrypts an embedded byte array with a key from CipherKeyProvider on each call and returns the
 * plaintext as trimmed UTF-8 text.
 */
package com.alvotia.internal

object AesStringSupplier21 : () -> String {
    override fun invoke() =
        run {
            val content = byteArrayOf(90, 68, -78, 13, -78, 78, -77, -32, -92, 13, 55, 60, -86, 15, -90, -48, 27, -117, -116, 79, 13, 29, -13, -69, 12, 107, 85, 4, 46, -43, -66, 28)
            val keyHolder = CipherKeyProvider.obtainKey()
            // Bytes 0–15 of the 32 become iv; bytes 16–31 are the 16-byte ciphertext.
            val iv = content.copyOfRange(0, 16)
            val ciphertext = content.copyOfRange(16, 32)
            val plaintext = Decryptor(keyHolder.key, iv, null).decrypt(ciphertext)
            keyHolder.wipe()
            String(plaintext, Charsets.UTF_8).trim()
        }
}
