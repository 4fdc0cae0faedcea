package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorSixteen : Function0<String> {

    /**
     * Nothing is cached: every call obtains the key and decrypts again.
     */
    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-120, -68, 27, 62, 90, -84, 97, -56, -95, -56, 74, -84, -20, 38, 10, 51, 118, -90, -45, -121, 9, -4, 64, -24, 116, 21, 93, 95, 61, -102, 53, 17)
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
