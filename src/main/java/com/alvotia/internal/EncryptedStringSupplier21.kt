/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier21 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(110, -92, -87, -90, 72, -56, -81, -100, 87, 17, -62, 73, -85, -84, 33, -42, 126, 6, -127, 112, 52, 60, 105, -86, -40, 56, -87, 18, -94, -105, -121, 63)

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
