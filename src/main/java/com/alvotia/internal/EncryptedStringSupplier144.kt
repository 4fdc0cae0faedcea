/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier144 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -120, -29, -38, 54, 85, -84, -111, -112,
            -51, 1, -37, 49, 73, 25, 51, 76,
            -112, 27, -31, -95, -64, -3, -16, -9,
            -124, -72, 75, -73, -100, -31, -109, 78
        )
        val cipherKey = CipherKeyProvider.acquireKey()
        // The 32 bytes split into a 16-byte IV and 16 bytes of ciphertext.
        val iv = encryptedString.copyOfRange(0, 16)
        val encryptedData = encryptedString.copyOfRange(16, encryptedString.size)
        val decryptedBytes = AesDecryptor(cipherKey.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt has used its bytes.
        cipherKey.wipe()
        return String(decryptedBytes).trim()
    }
}
