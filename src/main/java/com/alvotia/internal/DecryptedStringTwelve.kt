package com.alvotia.internal

/**
 * Decrypts a 64-byte stored array into a String on each call. The first 16 bytes are used as the
 * IV and the remaining 48 as ciphertext. AesDecryptor decrypts with a key from CipherKeyProvider,
 * the key is wiped, and the UTF-8 text is trimmed.
 */
object DecryptedStringTwelve : () -> String {
    private val encryptedData = byteArrayOf(
        0xC6.toByte(), 0x0E, 0x6E, 0x1A, 0xC3.toByte(), 0xB7.toByte(), 0xA8.toByte(), 0x97.toByte(),
        0x93.toByte(), 0x1F, 0xB0.toByte(), 0x6F, 0x47, 0xB9.toByte(), 0xBC.toByte(), 0x11,
        0x35, 0xCE.toByte(), 0xF5.toByte(), 0x91.toByte(), 0x01, 0x38, 0xDF.toByte(), 0x2A,
        0x10, 0xDF.toByte(), 0x7B, 0xB5.toByte(), 0x51, 0x12, 0x1D, 0xB7.toByte(),
        0x84.toByte(), 0x7F, 0x26, 0xBD.toByte(), 0xC4.toByte(), 0xE7.toByte(), 0xFF.toByte(), 0x5A,
        0xE7.toByte(), 0x23, 0x9E.toByte(), 0x17, 0xB5.toByte(), 0x55, 0x17, 0xB7.toByte(),
        0x94.toByte(), 0xF3.toByte(), 0x4C, 0x9A.toByte(), 0xCA.toByte(), 0x47, 0x0D, 0x53,
        0xE8.toByte(), 0xEF.toByte(), 0x87.toByte(), 0x2F, 0x3D, 0x07, 0xCF.toByte(), 0x05
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        val iv = encryptedData.copyOfRange(0, 16)
        // With 64 bytes in total this copies indices 16 to 63, which is three 16-byte blocks.
        val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
        
        val plaintext = AesDecryptor(
            obfuscatedKey.bytes,
            iv,
            null
        ).decrypt(ciphertext)
        obfuscatedKey.wipe()
        // trim() strips only outer whitespace.
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
