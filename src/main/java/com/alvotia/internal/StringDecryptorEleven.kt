package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorEleven : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(36, 11, 41, -118, 22, 90, 48, 91, 42, -128, 80, 74, -61, 5, 100, 15, 100, 120, -38, 83, 81, 29, 69, -23, 62, -70, -68, -121, -97, -58, 54, 16)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // Of these 32 bytes, 0..15 form the IV, leaving 16 bytes of ciphertext.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        // Trim drops leading and trailing whitespace, so edge spaces in the decoded text are lost.
        return String(decrypted, Charsets.UTF_8).trim()
    }

}
