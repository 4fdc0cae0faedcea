/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier053 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            120, -54, 22, 67, -18, 46, 3, 36,
            31, 72, 91, 57, -25, -35, 46, -4,
            43, -31, -65, 42, -50, -78, -60, 78,
            81, -82, 71, 0, -88, 87, -3, 50,
            64, -41, -64, -38, -87, 11, -97,
            -51, 25, 117, -50, -54, -104, 80,
            -3, -1
        )
        val cipherKey = CipherKeyProvider.acquireKey()
        // The 47 bytes split into a 16-byte IV (indices 0 to 15) and 31 bytes passed on as
        // ciphertext.
        val iv = encryptedString.copyOfRange(0, 16)
        val encryptedData = encryptedString.copyOfRange(16, encryptedString.size)
        val decryptedBytes = AesDecryptor(cipherKey.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt has used its bytes, and before the text is decoded.
        cipherKey.wipe()
        return String(decryptedBytes).trim()
    }
}
