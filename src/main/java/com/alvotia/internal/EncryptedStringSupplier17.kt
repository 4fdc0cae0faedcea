/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier17 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-89, -56, 15, -76, -74, -126, 95, -57, -21, 49, 40, -33, 18, 124, 12, 11, 125, -90, -92, 105, 18, 106, 107, 42, -106, 106, -18, -128, -17, 123, -125, 51, 104, 103, 20, -30, 62, -94, -29, -128, -13, 25, -109, 58, 70, -97, 69, -88)

        // The first 16 bytes are the IV, the rest is the ciphertext
        val keyProvider = CipherKeyProvider.provideKey()
        val iv = encryptedData.copyOfRange(0, 16)
        // The end index 16 + 32 = 48 is exclusive, so this takes bytes 16 to 47, two 16-byte AES
        // blocks; a shorter array would make copyOfRange throw.
        val cipherOnly = encryptedData.copyOfRange(16, 16 + 32)

        val decryptedData = AesDecryptor(keyProvider.bytes, iv, null).decrypt(cipherOnly)
        keyProvider.wipe()

        // Kotlin's String(ByteArray) decodes as UTF-8, and trim removes surrounding whitespace.
        val result = String(decryptedData).trim()

        return result
    }
}
