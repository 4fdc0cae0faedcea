package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorEight : Function0<String> {

    /**
     * Nothing is cached: every call obtains the key and decrypts again.
     */
    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(109, 17, 110, 50, -96, 53, -26, -4, -98, -125, -35, 29, 1, 25, 83, -126, 104, -30, -48, -24, -26, -107, 103, -74, -76, 72, -80, 98, -127, -74, 94, 98)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // Of these 32 bytes, 0..15 form the IV, leaving 16 bytes of ciphertext.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
