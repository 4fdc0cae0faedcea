/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier063 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            3, -38, -63, -28, -12, -55, -54, 53,
            -79, 111, -11, -33, -93, 31, 41, 54,
            73, 88, -85, -91, -98, 62, 58, -52,
            -21, 21, -107, -1, 109, -111, 115, -124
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
