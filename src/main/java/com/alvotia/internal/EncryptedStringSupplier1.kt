/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier1 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-19, -3, 65, 76, 42, -72, 33, -89, 0, -62, 87, 24, -124, -66, -117, 107, -101, 94, -90, 2, 43, -100, 25, -36, 109, -90, 93, -11, 108, -63, 41, 30)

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
