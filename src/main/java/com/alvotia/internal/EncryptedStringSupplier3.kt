/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier3 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-47, -4, 10, 96, -78, -56, 58, -18, -72, 89, -73, 9, 120, -116, 100, 117, -36, -71, 109, -125, 33, 83, 15, -92, -41, 11, 65, -112, 100, 34, 32, -116, 66, -60, -26, -122, 72, 88, 68, -106, 23, -62, -11, -71, 58, -119, -116, -34)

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
