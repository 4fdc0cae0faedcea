package com.alvotia.internal

/**
 * Decrypts its embedded byte array into a String whenever invoked, since nothing is cached. The IV
 * and ciphertext are cut from one array and decrypted with the key from cryptoSession(), which is
 * wiped afterwards. The result is then decoded as UTF-8 and trimmed.
 */
object DecryptedStringEighteen : () -> String {
    private val encryptedData = byteArrayOf(
        0xA0.toByte(), 0x3D, 0xFA.toByte(), 0x60, 0x80.toByte(), 0xC9.toByte(), 0x1C, 0x27,
        0xEE.toByte(), 0xFB.toByte(), 0x03, 0x8C.toByte(), 0xF5.toByte(), 0x80.toByte(), 0xDB.toByte(), 0x8A.toByte(),
        0x3D, 0x75, 0x3B, 0x32, 0x6F, 0x6C, 0x77, 0x04,
        0x2E, 0x8C.toByte(), 0x9C.toByte(), 0x35, 0x2D, 0x56, 0x5E, 0xDB.toByte(),
        0xCD.toByte(), 0x1C, 0x6A, 0x0A, 0x21, 0x78, 0xF3.toByte(), 0x0D,
        0x21, 0x31, 0x77, 0xEE.toByte(), 0x41, 0xF1.toByte(), 0xE4.toByte(), 0x7F
    )
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val obfuscatedKey = CipherKeyProvider.cryptoSession()
        val iv = encryptedData.copyOfRange(0, 16)
        // copyOfRange excludes its end index, so with 48 bytes this takes indices 16 to 47, which
        // is 32 bytes.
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
