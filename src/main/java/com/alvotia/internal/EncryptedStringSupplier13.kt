/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier13 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-106, -90, -24, 1, 60, 35, 31, -5, 48, -9, 121, -94, 3, 104, 108, -78, 88, 12, 64, -109, 56, 44, 81, 61, -78, 60, 84, 68, -56, 92, -68, -4, -108, -9, 90, 50, 101, 30, 21, -41, -22, -35, 73, 42, 42, 118, -116, -106)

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
