/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier16 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-21, -21, -44, -102, 4, -93, -95, 46, -53, 97, -103, 89, 71, 98, -126, -110, -84, -103, 103, -68, -35, 87, -22, -79, 110, -11, 48, -107, 10, 49, -54, -85)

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
