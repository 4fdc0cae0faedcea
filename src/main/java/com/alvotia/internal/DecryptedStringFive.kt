/*
 * Turns a 32-byte constant into a String on each call. It splits off a 16-byte IV, decrypts the
 * other 16 bytes with AesDecryptor and the key from cryptoSession(), wipes that key, and trims the
 * UTF-8 result.
 */
package com.alvotia.internal

object DecryptedStringFive : () -> String {
    private val encryptedData = byteArrayOf(
        0x9D.toByte(), 0x8A.toByte(), 0x1E, 0x13, 0x3F, 0xA8.toByte(), 0xA9.toByte(), 0x4C,
        0xA8.toByte(), 0xBC.toByte(), 0x0E, 0x90.toByte(), 0x94.toByte(), 0xA3.toByte(), 0x5D, 0x09,
        0x1A, 0x30, 0xBB.toByte(), 0x65, 0x8E.toByte(), 0x35, 0x0E, 0x4F,
        0xE2.toByte(), 0x2F, 0x40, 0xDF.toByte(), 0xE2.toByte(), 0x5B, 0x69, 0x30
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
        // Bytes that are not valid UTF-8 become replacement characters rather than causing an
        // exception.
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
