/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier18 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-110, 43, -29, -101, -68, -39, 110, 41, 117, -102, 75, -5, -44, -5, -50, -103, 63, -99, -70, -54, 118, 68, -59, -30, 79, -54, -85, -23, -89, -120, -119, -39)

        // The first 16 bytes are the IV, the rest is the ciphertext
        val keyProvider = CipherKeyProvider.provideKey()
        val iv = encryptedData.copyOfRange(0, 16)
        // The end index 16 + 16 = 32 is exclusive, so this takes bytes 16 to 31, one 16-byte AES
        // block.
        val cipherOnly = encryptedData.copyOfRange(16, 16 + 16)

        val decryptedData = AesDecryptor(keyProvider.bytes, iv, null).decrypt(cipherOnly)
        keyProvider.wipe()

        // Kotlin's String(ByteArray) decodes as UTF-8, and trim removes surrounding whitespace.
        val result = String(decryptedData).trim()

        return result
    }
}
