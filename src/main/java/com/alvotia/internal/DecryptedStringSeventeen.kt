package com.alvotia.internal

/**
 * Decrypts a 32-byte constant into text whenever invoked. Bytes 0 to 15 are the IV and bytes 16 to
 * 31 the ciphertext. The key from CipherKeyProvider.cryptoSession() is wiped after AesDecryptor
 * finishes.
 */
object DecryptedStringSeventeen : () -> String {
    private val encryptedData = byteArrayOf(
        0x59, 0x19, 0x42, 0x5D, 0x10, 0x3B, 0xE0.toByte(), 0x09,
        0x8F.toByte(), 0xC1.toByte(), 0x9E.toByte(), 0xD0.toByte(), 0x40, 0xF7.toByte(), 0x4E, 0x41,
        0xEC.toByte(), 0xB9.toByte(), 0x0D, 0xE5.toByte(), 0xB5.toByte(), 0x3F, 0x90.toByte(), 0x84.toByte(),
        0xCD.toByte(), 0x11, 0x85.toByte(), 0xF3.toByte(), 0x8B.toByte(), 0xEA.toByte(), 0x4C, 0x5E
    )
    /**
     * Nothing is cached, so each call fetches a key and decrypts again.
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
        // Nothing after this reads the key.
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
