package com.alvotia.internal

/**
 * Recovers text from the 32 bytes below each time it is called. The array is split into a 16-byte
 * IV and 16 bytes of ciphertext, which AesDecryptor decrypts under the key from cryptoSession().
 * The key is wiped before the trimmed UTF-8 string is returned.
 */
object DecryptedStringTwentyTwo : () -> String {
    private val encryptedData = byteArrayOf(
        0xE8.toByte(), 0xE2.toByte(), 0xB5.toByte(), 0x7C, 0x0F, 0x15, 0x89.toByte(), 0x7E,
        0x47, 0x11, 0xEA.toByte(), 0xDE.toByte(), 0x5D, 0xB9.toByte(), 0x35, 0x82.toByte(),
        0x60, 0xA6.toByte(), 0x14, 0x1E, 0x02, 0xEA.toByte(), 0x92.toByte(), 0x82.toByte(),
        0xB1.toByte(), 0x91.toByte(), 0x92.toByte(), 0x9C.toByte(), 0x3D, 0xA1.toByte(), 0xAA.toByte(), 0x2C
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
        obfuscatedKey.wipe()
        // Invalid UTF-8 turns into replacement characters here.
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
