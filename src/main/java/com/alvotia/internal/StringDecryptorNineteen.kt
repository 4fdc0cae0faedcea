package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorNineteen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-28, 106, 79, -43, 127, -63, 67, 77, -70, -120, 7, 43, 76, -19, -84, -31, 101, -93, 41, 66, -115, 65, 61, 3, -3, -94, -126, -41, -57, 23, -37, -3)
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
