/*
 * Recovers one String from an IV-prefixed byte array each time it is called. The key comes from
 * CipherKeyProvider.cryptoSession() and goes to AesDecryptor together with the IV. It is wiped
 * once decryption is done, and the bytes are then read as UTF-8 and trimmed.
 */
package com.alvotia.internal

object DecryptedStringEleven : () -> String {
    private val encryptedData = byteArrayOf(
        0x92.toByte(), 0x31, 0xF0.toByte(), 0x7C, 0xBC.toByte(), 0xF6.toByte(), 0xAC.toByte(), 0xE6.toByte(),
        0x12, 0x44, 0x34, 0xAB.toByte(), 0xA5.toByte(), 0x93.toByte(), 0x4A, 0x5B,
        0x54, 0x50, 0x17, 0xE9.toByte(), 0x74, 0x79, 0xBC.toByte(), 0x11,
        0x6B, 0x29, 0xBF.toByte(), 0x01, 0x81.toByte(), 0x0B, 0xCE.toByte(), 0x9A.toByte(),
        0x77, 0x2E, 0xA3.toByte(), 0xAC.toByte(), 0xA4.toByte(), 0x65, 0xD1.toByte(), 0x56,
        0x27, 0x7E, 0xB5.toByte(), 0xD6.toByte(), 0x8C.toByte(), 0xE4.toByte(), 0x52, 0x81.toByte()
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        // copyOfRange returns new arrays, so encryptedData itself is never handed to AesDecryptor.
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
