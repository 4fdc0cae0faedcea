package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorThirteen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-25, 114, -84, 28, 15, 99, 17, 91, 43, -84, -64, -63, -10, 23, -31, -87, 78, 17, -33, 97, 64, 104, 37, 120, -113, 47, -104, -42, -82, 5, -29, 80)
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
