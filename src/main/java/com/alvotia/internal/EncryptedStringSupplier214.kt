/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier214 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -89, 125, 116, 112, -73, 62, 39, -37,
            -38, -33, -17, -1, 2, -90, 58, 123,
            70, -14, -32, 113, 28, 1, -43, -20,
            -68, -23, -118, -33, -85, -112, -26, -78,
            -13, -93, 110, 61, -123, 0, 24, 74,
            -13, 5, -20, -106, 104, 86, -87, -94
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
