package com.alvotia.internal

/**
 * Decrypts a 32-byte constant into a String on demand. It uses 16 bytes of IV and 16 of
 * ciphertext, with a key from CipherKeyProvider.cryptoSession() that is wiped after AesDecryptor
 * runs, and returns trimmed UTF-8 output.
 */
object DecryptedStringThree : () -> String {
    private val encryptedData = byteArrayOf(
        0x21, 0x93.toByte(), 0xE8.toByte(), 0x36, 0xBA.toByte(), 0xD1.toByte(), 0x66, 0xDE.toByte(),
        0xA9.toByte(), 0x67, 0x96.toByte(), 0x56, 0xD3.toByte(), 0x62, 0xA9.toByte(), 0x39,
        0x67, 0x4E, 0x44, 0x0E, 0xE5.toByte(), 0xB6.toByte(), 0x5C, 0x78,
        0xA7.toByte(), 0xC5.toByte(), 0xDE.toByte(), 0x05, 0xE0.toByte(), 0x6A, 0x6A, 0x16
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        // A new array is copied out, so encryptedData is not passed to AesDecryptor directly.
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
