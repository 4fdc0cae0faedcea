/*
 * Yields a String by decrypting the fixed bytes below on each call. A 16-byte IV is split off, and
 * AesDecryptor decrypts the rest with the key from CipherKeyProvider.cryptoSession(). That key is
 * then wiped, and the UTF-8 text is trimmed.
 */
package com.alvotia.internal

object DecryptedStringEight : () -> String {
    /**
     * 48 bytes: IV at indices 0 to 15, and 32 ciphertext bytes at indices 16 to 47.
     */
    private val encryptedData = byteArrayOf(
        0xB5.toByte(), 0xEC.toByte(), 0xFF.toByte(), 0x20, 0x48, 0x8A.toByte(), 0x3A, 0x1F,
        0x34, 0xE2.toByte(), 0x99.toByte(), 0x58, 0xAC.toByte(), 0x94.toByte(), 0x66, 0xDE.toByte(),
        0x90.toByte(), 0xE0.toByte(), 0x3C, 0x56, 0x05, 0x58,
        0xB1.toByte(), 0x10, 0x50, 0xD4.toByte(), 0xFB.toByte(), 0x91.toByte(), 0x06, 0x2D,
        0x0B, 0xA7.toByte(), 0xDE.toByte(), 0x05, 0x91.toByte(), 0x5B, 0x7C, 0x54,
        0x2A, 0xBA.toByte(), 0x0A, 0xA4.toByte(), 0xE9.toByte(), 0x08, 0x1B, 0x51,
        0x35, 0x2A
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        val iv = encryptedData.copyOfRange(0, 16)
        val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
        
        val plaintext = AesDecryptor(
            obfuscatedKey.bytes,
            iv,
            null
        ).decrypt(ciphertext)
        // Runs after decrypt has returned; nothing below reads the key.
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
