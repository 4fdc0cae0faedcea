package com.alvotia.internal

/**
 * Decrypts an embedded 32-byte IV-and-ciphertext array on each call and returns the text decoded
 * as UTF-8 and trimmed. It uses a key from CipherKeyProvider.cryptoSession() that is wiped after
 * AesDecryptor is done.
 */
object DecryptedStringTwentyOne : () -> String {
    private val encryptedData = byteArrayOf(
        0xCB.toByte(), 0x69, 0x75, 0x69, 0x27, 0xE5.toByte(), 0xF2.toByte(), 0x50,
        0xDC.toByte(), 0x13, 0x66, 0x5B, 0x12, 0x68, 0x37, 0xD0.toByte(),
        0x5C, 0xD5.toByte(), 0x1F, 0xEE.toByte(), 0x8C.toByte(), 0x4E, 0x2B, 0xB3.toByte(),
        0x2D, 0x7B, 0xA6.toByte(), 0xF8.toByte(), 0x06, 0x1B, 0x69, 0xE7.toByte()
    )
    /**
     * No caching: each call gets a key and decrypts again.
     */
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
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
