package com.alvotia.internal

/**
 * Returns decrypted text for the fixed bytes below whenever it is called as a function. invoke
 * reads the IV and ciphertext from one array and decrypts them with AesDecryptor under the key
 * from CipherKeyProvider.cryptoSession(). It then wipes that key and trims the decoded string.
 */
object DecryptedStringNineteen : () -> String {
    /**
     * 48 bytes: 16 of IV followed by 32 of ciphertext.
     */
    private val encryptedData = byteArrayOf(
        0x6F, 0xC5.toByte(), 0xA7.toByte(), 0xC9.toByte(), 0xB1.toByte(), 0xD9.toByte(), 0x29, 0x68,
        0xFB.toByte(), 0x70, 0x9F.toByte(), 0xA9.toByte(), 0xB0.toByte(), 0x83.toByte(), 0x97.toByte(), 0xB6.toByte(),
        0x12, 0xA0.toByte(), 0xE7.toByte(), 0xEB.toByte(), 0x9C.toByte(), 0x29, 0x05, 0x25,
        0x64, 0xE5.toByte(), 0xF6.toByte(), 0xE4.toByte(), 0x38, 0xE4.toByte(), 0x32, 0xCC.toByte(),
        0x3A, 0x48, 0x5C, 0x73, 0x32, 0x80.toByte(), 0x99.toByte(), 0xE5.toByte(),
        0xD1.toByte(), 0xC5.toByte(), 0xCD.toByte(), 0xA5.toByte(), 0x66, 0xD3.toByte(), 0x7C, 0xF3.toByte()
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
        // trim() removes leading and trailing whitespace only, not inner spaces.
        return String(plaintext, Charsets.UTF_8)
            .trim()
    }
}
