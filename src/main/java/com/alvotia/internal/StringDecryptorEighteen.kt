package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorEighteen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-118, -125, -22, -37, 4, 83, 60, -37, -24, -71, -12, -31, -125, -42, -90, 111, -20, 90, 41, 113, -123, 107, 76, -56, -27, 30, 40, -20, 51, 53, 56, -62)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // Of these 32 bytes, 0..15 form the IV, leaving 16 bytes of ciphertext.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        // Wiped only after decrypt returns, since the decryptor was built on these key bytes.
        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
