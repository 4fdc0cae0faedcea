/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier2 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-62, 38, -105, -9, -112, 93, -66, -73, 6, -72, -111, 12, -81, -33, -3, 60, -22, -50, 80, 22, -101, -9, 120, -114, 95, 22, -126, 90, -124, -56, -91, 116)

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
