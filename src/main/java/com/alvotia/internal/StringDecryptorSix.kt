package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorSix : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(62, -75, -50, -98, 125, -72, -104, 39, 122, -110, 39, -36, 13, -21, 79, 96, -36, -40, -77, -101, 72, -94, 48, -75, -24, 62, 68, 15, -50, 49, 88, 61)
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
