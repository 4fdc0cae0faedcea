package com.alvotia.internal

/**
 * Decrypts a 48-byte array, 16 bytes of IV then 32 of ciphertext, into a String each time it is
 * invoked. The key bytes come from CipherKeyProvider.cryptoSession(), and AesDecryptor does the
 * decryption. The key is wiped afterwards, and the result is decoded as UTF-8 and trimmed.
 */
object DecryptedStringTwo : () -> String {
    private val encryptedData = byteArrayOf(
        0x59, 0x83.toByte(), 0xCB.toByte(), 0xCB.toByte(), 0x84.toByte(), 0x4D, 0x32, 0x70,
        0xF3.toByte(), 0x11, 0xEE.toByte(), 0xF1.toByte(), 0x5C, 0xE5.toByte(), 0x4D, 0x1C,
        0x23, 0x98.toByte(), 0x3E, 0xB3.toByte(), 0x99.toByte(), 0x74, 0x57, 0x69,
        0x47, 0xD0.toByte(), 0xED.toByte(), 0x9A.toByte(), 0x13, 0xD6.toByte(), 0x7A, 0xC5.toByte(),
        0xA7.toByte(), 0x09, 0xCA.toByte(), 0x8D.toByte(), 0xEB.toByte(), 0xE5.toByte(), 0xEF.toByte(), 0xDC.toByte(),
        0x8D.toByte(), 0x44, 0xBB.toByte(), 0x80.toByte(), 0x56, 0x22, 0x82.toByte(), 0x4E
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
        // Placed after decrypt; the key is not read again below.
        obfuscatedKey.wipe()
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
