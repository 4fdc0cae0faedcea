/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier224 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -8, 73, 41, -123, -103, 33, 71, 80,
            105, 110, -13, -12, -49, -59, 16, -98,
            -25, 58, 83, -26, -108, -68, -30, 75,
            34, -107, 63, 37, 73, 35, -12, 43,
            -57, -31, 94, 77, 4, 78, 62, 107,
            1, 32, -8, -1, 79, 63, 90, -94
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
