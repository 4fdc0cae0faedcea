package com.alvotia.internal

/**
 * Recovers a short String from 32 embedded bytes on each call. It uses the first 16 as the IV and
 * the last 16 as ciphertext for AesDecryptor, with a key from cryptoSession() that is wiped after
 * decryption.
 */
object DecryptedStringSix : () -> String {
    private val encryptedData = byteArrayOf(
        0xAF.toByte(), 0xEE.toByte(), 0xE3.toByte(), 0x36, 0xE5.toByte(), 0x0F, 0x8D.toByte(), 0xE5.toByte(),
        0xF7.toByte(), 0x2B, 0x0D, 0x55, 0x65, 0x73, 0x9E.toByte(), 0x04,
        0xDB.toByte(), 0xCC.toByte(), 0x66, 0x36, 0x90.toByte(), 0x73, 0x3B, 0xA8.toByte(),
        0x23, 0x06, 0x2B, 0x57, 0x4B, 0xD8.toByte(), 0x1B, 0x63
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
        // This String constructor replaces malformed UTF-8 rather than rejecting it.
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
