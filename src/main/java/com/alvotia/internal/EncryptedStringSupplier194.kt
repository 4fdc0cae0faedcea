/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier194 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            120, 46, -126, -100, 106, 75, -25, 101,
            46, -39, -54, 121, -116, 1, -24, -5,
            37, -1, -78, 15, 88, 32, 119, 106,
            3, 7, 68, 8, -33, -48, 37, -37,
            -44, -45, 125, 64, -122, -16, -94, 83,
            -3, -79, -99, 7, -78, 45, -72, 15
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
