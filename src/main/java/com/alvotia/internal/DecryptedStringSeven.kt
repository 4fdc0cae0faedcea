package com.alvotia.internal

/**
 * Gives back one decrypted String per call. The fixed array holds the IV in its first 16 bytes and
 * ciphertext after it. AesDecryptor decrypts with the key's bytes, the key is wiped, and the text
 * is decoded as UTF-8 and trimmed.
 */
object DecryptedStringSeven : () -> String {
    /**
     * 48 bytes in all, leaving 32 of ciphertext.
     */
    private val encryptedData = byteArrayOf(
        0x11, 0xAB.toByte(), 0x11, 0x76, 0x4E, 0x23, 0xC4.toByte(), 0x1C,
        0x5A, 0x7F, 0x7B, 0xF2.toByte(), 0xE5.toByte(), 0x13, 0x6A, 0x80.toByte(),
        0x22, 0x59, 0xB5.toByte(), 0x7A, 0x81.toByte(), 0x7C, 0x6A, 0xE9.toByte(),
        0x95.toByte(), 0x2C, 0x29, 0x6D, 0x5F, 0xBD.toByte(), 0x4C, 0x99.toByte(),
        0x09, 0xA7.toByte(), 0x17, 0xDB.toByte(), 0x73, 0x90.toByte(), 0x8C.toByte(), 0x1B,
        0xFA.toByte(), 0x62, 0xFD.toByte(), 0xBD.toByte(), 0xD3.toByte(), 0x39, 0x04, 0x7D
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
