/*
 * Decrypts a built-in 32-byte record into text whenever it is invoked. The first half is the IV
 * and the second half is the ciphertext, and the key is wiped once AesDecryptor returns.
 */
package com.alvotia.internal

object DecryptedStringFour : () -> String {
    private val encryptedData = byteArrayOf(
        0x6D, 0xD7.toByte(), 0x68, 0xFE.toByte(), 0xFC.toByte(), 0xCA.toByte(), 0xAE.toByte(), 0x5C,
        0xFC.toByte(), 0x2B, 0x8B.toByte(), 0x6B, 0xCD.toByte(), 0x24, 0xCD.toByte(), 0x04,
        0x7A, 0xD6.toByte(), 0xD3.toByte(), 0x0C, 0xA8.toByte(), 0xEC.toByte(), 0x43, 0xE3.toByte(),
        0x6A, 0xE5.toByte(), 0xF4.toByte(), 0x09, 0x81.toByte(), 0xF0.toByte(), 0xE0.toByte(), 0x4C
    )
    /**
     * Fetches a key and decrypts afresh on each call; no plaintext is kept in the object.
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
