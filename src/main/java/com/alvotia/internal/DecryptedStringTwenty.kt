package com.alvotia.internal

/**
 * Produces one String from 32 fixed bytes whenever invoked. The leading 16 are the IV and the
 * trailing 16 the ciphertext, decrypted by AesDecryptor with the key from cryptoSession(). That
 * key is then wiped before the UTF-8 text is trimmed.
 */
object DecryptedStringTwenty : () -> String {
    private val encryptedData = byteArrayOf(
        0x40, 0x3D, 0x56, 0xC5.toByte(), 0xA4.toByte(), 0x0C, 0x1A, 0x28,
        0xAD.toByte(), 0x2D, 0xA9.toByte(), 0xDE.toByte(), 0x35, 0x6B, 0x41, 0xA1.toByte(),
        0xE5.toByte(), 0x6B, 0xAD.toByte(), 0x97.toByte(), 0x52, 0xE7.toByte(), 0x3C, 0x9B.toByte(),
        0x30, 0xA6.toByte(), 0xE5.toByte(), 0xF3.toByte(), 0xFA.toByte(), 0x87.toByte(), 0x98.toByte(), 0x48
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
        // Nothing below this line reads the key.
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
