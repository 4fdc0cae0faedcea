package com.alvotia.internal

/**
 * Produces a String from the IV-plus-ciphertext array below. invoke gets a key from
 * CipherKeyProvider.cryptoSession() and has AesDecryptor decrypt the bytes after index 15, using
 * the first 16 as the IV. It then wipes the key and returns trimmed UTF-8 text.
 */
object DecryptedStringFourteen : () -> String {
    private val encryptedData = byteArrayOf(
        0x85.toByte(), 0x7F, 0x2E, 0x83.toByte(), 0xE4.toByte(), 0xE5.toByte(), 0x37, 0x72,
        0x9F.toByte(), 0xBE.toByte(), 0x12, 0xF1.toByte(), 0xAB.toByte(), 0x40, 0xFB.toByte(), 0x75,
        0xAF.toByte(), 0xB0.toByte(), 0x2B, 0x7E, 0xDE.toByte(), 0xB7.toByte(), 0x83.toByte(), 0xE2.toByte(),
        0x4D, 0x75, 0xED.toByte(), 0x72, 0x3F, 0x36, 0x06, 0xE9.toByte(),
        0x6F, 0x3F, 0xB3.toByte(), 0x51, 0xEB.toByte(), 0xDF.toByte(), 0xD6.toByte(), 0x7A,
        0x69, 0x07, 0x75, 0xB0.toByte(), 0xE4.toByte(), 0x9D.toByte(), 0xC7.toByte(), 0x30
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        val iv = encryptedData.copyOfRange(0, 16)
        // With this 48-byte array the ciphertext is 32 bytes, a whole number of 16-byte AES
        // blocks.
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
