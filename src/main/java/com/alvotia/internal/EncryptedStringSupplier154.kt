/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier154 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -37, -92, -22, 12, -78, -50, -43, -52,
            61, 13, 111, 27, -127, 10, 113, 113,
            65, 24, -104, 93, 71, -103, 12, 34,
            78, 53, -45, -5, -61, 71, -62, 112,
            -27, -47, 25, -76, 111, -4, -105, 35,
            -91, 36, -75, 73, 66, -12, 59, 8
        )
        val cipherKey = CipherKeyProvider.acquireKey()
        // The 48 bytes split into a 16-byte IV (indices 0 to 15) and 32 bytes of ciphertext.
        val iv = encryptedString.copyOfRange(0, 16)
        val encryptedData = encryptedString.copyOfRange(16, encryptedString.size)
        val decryptedBytes = AesDecryptor(cipherKey.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt has used its bytes, and before the text is decoded.
        cipherKey.wipe()
        return String(decryptedBytes).trim()
    }
}
