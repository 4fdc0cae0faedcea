/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier033 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            120, -47, -25, -40, -108, -120, 85, 77,
            -19, -36, -32, 45, 22, -101, 48, -5,
            28, 8, -47, 40, -20, 34, -5, 10,
            107, 33, 31, -40, -85, 5, 64, -38,
            60, 106, -25, 114, -96, -54, -123, -69,
            -87, 117, 10, 46, -72, -25, -71, -23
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
