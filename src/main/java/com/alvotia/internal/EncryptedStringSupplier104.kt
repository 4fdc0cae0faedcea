/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier104 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            103, -124, -88, -85, -110, -27, -116, 65,
            76, -72, -121, 120, -1, -71, -54, -42,
            -124, 81, 15, -14, 103, 108, 37, 70,
            -48, 24, -104, -14, 30, -120, 49, 118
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
