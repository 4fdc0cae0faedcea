/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier093 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            94, 13, 109, 85, 69, 79, 62, -61,
            97, -84, -121, 81, 5, -50, 59, 17,
            31, -125, 61, -65, -110, -49, -98, 39,
            -3, -123, -93, 24, 75, 102, -76, -27,
            70, 3, -72, -41, -30, -70, 47, -81,
            92, 91, -117, -117, 87, -28, -55, -2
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
