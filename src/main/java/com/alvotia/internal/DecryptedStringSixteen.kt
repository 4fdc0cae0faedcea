package com.alvotia.internal

/**
 * Decrypts its fixed 32-byte array into a String each time it is invoked. A key from
 * CipherKeyProvider.cryptoSession() and the 16-byte IV go to AesDecryptor. The key is then wiped,
 * and the trimmed UTF-8 text is returned.
 */
object DecryptedStringSixteen : () -> String {
    private val encryptedData = byteArrayOf(
        0xE1.toByte(), 0x5D, 0xAA.toByte(), 0xB2.toByte(), 0x7E, 0x77, 0x4C, 0xD3.toByte(),
        0x05, 0x72, 0xB3.toByte(), 0xBC.toByte(), 0x90.toByte(), 0xA3.toByte(), 0xD5.toByte(), 0x42,
        0xB4.toByte(), 0xB8.toByte(), 0x4D, 0xDD.toByte(), 0xF6.toByte(), 0x40, 0x5B, 0x3C,
        0x1E, 0xB8.toByte(), 0xDB.toByte(), 0x3C, 0xAE.toByte(), 0x76, 0x72, 0x01
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        val iv = encryptedData.copyOfRange(0, 16)
        // Indices 16 to 31: a single 16-byte block of ciphertext.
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
