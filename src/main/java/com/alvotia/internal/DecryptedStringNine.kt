package com.alvotia.internal

/**
 * Keeps one value only in encrypted form and decrypts it on demand. A call slices the array into a
 * 16-byte IV and the ciphertext, then passes both with the key's bytes to AesDecryptor. Afterwards
 * it wipes the key and trims the UTF-8 result.
 */
object DecryptedStringNine : () -> String {
    private val encryptedData = byteArrayOf(
        0x0A, 0xC4.toByte(), 0x9A.toByte(), 0x86.toByte(), 0xF5.toByte(), 0x45, 0xBA.toByte(), 0x2B,
        0xA4.toByte(), 0xCA.toByte(), 0x38, 0x15, 0x4B, 0x07, 0xDB.toByte(), 0x3E,
        0xD5.toByte(), 0x7C, 0xF8.toByte(), 0xC1.toByte(), 0xF0.toByte(), 0xF2.toByte(), 0xDA.toByte(), 0xEA.toByte(),
        0xA3.toByte(), 0xD7.toByte(), 0x9B.toByte(), 0x9F.toByte(), 0xB0.toByte(), 0x95.toByte(), 0x0E, 0x60,
        0x8A.toByte(), 0xBD.toByte(), 0x49, 0x24, 0x50, 0xA7.toByte(), 0xCC.toByte(), 0x28,
        0xD2.toByte(), 0x9A.toByte(), 0xF4.toByte(), 0x1A, 0x5D, 0x22, 0xFD.toByte(), 0xAD.toByte()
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
        // Placed after decrypt, so the key object is only wiped once the decryptor has produced
        // plaintext.
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
