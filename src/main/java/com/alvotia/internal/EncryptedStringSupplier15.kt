/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier15 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(3, 99, 6, 52, 99, 42, -54, -65, -113, -102, -11, 52, 87, 61, -126, 48, 81, -30, -12, 105, -10, -102, -111, -71, 28, -6, -70, 104, 37, 8, 39, 22, -65, -1, 55, 95, -83, 64, 18, 71, 25, -30, 88, -5, -33, 56, 62, -96)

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
