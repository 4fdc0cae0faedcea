package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorFourteen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-42, 26, -111, 45, 9, 74, 42, 83, -66, -90, 101, 124, 1, 18, 30, -97, -30, 22, -48, 9, -79, -112, -115, 91, -108, -103, -2, -44, 110, -81, -82, -81)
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
