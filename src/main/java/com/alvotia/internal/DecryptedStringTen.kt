package com.alvotia.internal

/**
 * Turns the 48 stored bytes into a String on each invocation. invoke splits the IV from the
 * ciphertext and lets AesDecryptor decrypt using the bytes of a key from
 * CipherKeyProvider.cryptoSession(). It then wipes that key and returns the UTF-8 text trimmed of
 * outer whitespace.
 */
object DecryptedStringTen : () -> String {
    private val encryptedData = byteArrayOf(
        0xAC.toByte(), 0xB3.toByte(), 0xB5.toByte(), 0xD5.toByte(), 0x95.toByte(), 0xA2.toByte(), 0x3F, 0x67,
        0xF0.toByte(), 0x7A, 0xA0.toByte(), 0x10, 0x46, 0xBC.toByte(), 0xDA.toByte(), 0xAF.toByte(),
        0xDA.toByte(), 0xD1.toByte(), 0xAC.toByte(), 0xCF.toByte(), 0x33, 0x60, 0x7E, 0x04,
        0x77, 0x7E, 0xB1.toByte(), 0x31, 0x68, 0x3F, 0x12, 0x7E,
        0x5E, 0xDD.toByte(), 0x9A.toByte(), 0x7F, 0x1D, 0x79, 0x14, 0x7C,
        0xEB.toByte(), 0xEE.toByte(), 0x0C, 0x8B.toByte(), 0xA7.toByte(), 0x93.toByte(), 0x95.toByte(), 0x92.toByte()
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
        // Comes after decrypt, so AesDecryptor is built and run before the key is wiped.
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
