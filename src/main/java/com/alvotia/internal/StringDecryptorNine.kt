package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorNine : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-16, -24, 65, -72, 2, -94, 99, 114, 84, 6, -62, 104, 44, 19, -67, -102, -79, -95, -24, 114, 103, -66, 110, 54, -13, -25, -78, 59, 105, 43, -60, 19)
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
