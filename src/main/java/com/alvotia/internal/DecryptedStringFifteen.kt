/*
 * Holds one encrypted value and returns it as plain text when invoked. The array is split at index
 * 16 into IV and ciphertext, and AesDecryptor decrypts with the key from cryptoSession(). The key
 * is wiped before the UTF-8 string is built and trimmed.
 */
package com.alvotia.internal

object DecryptedStringFifteen : () -> String {
    /**
     * An array under 16 bytes would make the first copyOfRange throw; this one has 48.
     */
    private val encryptedData = byteArrayOf(
        0x2F, 0x90.toByte(), 0x13, 0x44, 0xB3.toByte(), 0xED.toByte(), 0x38, 0x45,
        0xD3.toByte(), 0x38, 0x45, 0x0C, 0x88.toByte(), 0x63, 0xE9.toByte(), 0x4C,
        0xB4.toByte(), 0x60, 0x4F, 0x6B, 0xB2.toByte(), 0x5E, 0xCE.toByte(), 0x9D.toByte(),
        0xE0.toByte(), 0xA4.toByte(), 0x1B, 0xF9.toByte(), 0x8B.toByte(), 0xCE.toByte(), 0xC7.toByte(), 0x73,
        0xA2.toByte(), 0x83.toByte(), 0xC9.toByte(), 0x04, 0xFE.toByte(), 0x53, 0xE0.toByte(), 0x46,
        0xD2.toByte(), 0x02, 0x6C, 0xB8.toByte(), 0xD8.toByte(), 0x56, 0x8A.toByte(), 0x9C.toByte()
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
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
