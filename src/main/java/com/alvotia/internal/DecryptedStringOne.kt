/*
 * Decrypts an embedded IV-prefixed payload into a String on each invocation, without caching. A
 * key from CipherKeyProvider drives AesDecryptor and is wiped right after use. The plaintext bytes
 * are then decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object DecryptedStringOne : () -> String {
    private val encryptedData = byteArrayOf(
        0x61, 0x92.toByte(), 0x4B, 0x61, 0xCE.toByte(), 0x0E, 0x1E, 0xFC.toByte(),
        0x8E.toByte(), 0xDB.toByte(), 0xB1.toByte(), 0x99.toByte(), 0x18, 0xC8.toByte(), 0x33, 0x1D,
        0xFC.toByte(), 0x5C, 0x9B.toByte(), 0xB0.toByte(), 0x52, 0x00, 0x93.toByte(), 0x29,
        0x12, 0x3E, 0x92.toByte(), 0x9E.toByte(), 0x60, 0x92.toByte(), 0x95.toByte(), 0x4A,
        0x36, 0x13, 0xD6.toByte(), 0x36, 0xCA.toByte(), 0x37, 0x96.toByte(), 0x31,
        0xF1.toByte(), 0xEA.toByte(), 0x5A, 0x10, 0x0E, 0xD2.toByte(), 0x19, 0x0E
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        // Takes indices 0 to 15 of the 48-byte array, because copyOfRange's end index of 16 is
        // exclusive.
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
