package com.alvotia.internal

/**
 * Stores one value as an IV followed by ciphertext and decrypts it whenever called. A call obtains
 * a key from CipherKeyProvider.cryptoSession(), decrypts with AesDecryptor, and wipes the key. It
 * then turns the plaintext into a trimmed UTF-8 String.
 */
object DecryptedStringThirteen : () -> String {
    /**
     * 48 bytes: the IV is bytes 0 to 15, and the ciphertext is bytes 16 to 47.
     */
    private val encryptedData = byteArrayOf(
        0x8D.toByte(), 0x16, 0x97.toByte(), 0x91.toByte(), 0xC5.toByte(), 0xC3.toByte(), 0x36, 0xDD.toByte(),
        0x38, 0x13, 0x36, 0xAF.toByte(), 0x30, 0x60, 0xCF.toByte(), 0xE4.toByte(),
        0x85.toByte(), 0x35, 0x31, 0xF7.toByte(), 0x55, 0x2F, 0xCF.toByte(), 0xB1.toByte(),
        0xFC.toByte(), 0x14, 0xE1.toByte(), 0xFB.toByte(), 0x91.toByte(), 0x6C, 0xBD.toByte(), 0x5A,
        0xCE.toByte(), 0x55, 0xCE.toByte(), 0x9A.toByte(), 0x67, 0x40, 0xC5.toByte(), 0xD3.toByte(),
        0xF2.toByte(), 0xF2.toByte(), 0x55, 0xE5.toByte(), 0xBF.toByte(), 0x39, 0xAB.toByte(), 0x54
    )
    /**
     * No result is stored, so repeated calls repeat the decryption.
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
