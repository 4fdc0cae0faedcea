/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier114 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -110, 42, 35, 8, -65, -49, -6, 74,
            -34, -125, 73, -105, -42, 30, 55, 48,
            -94, 19, -60, -26, -21, -75, 110, 87,
            1, -8, -115, 80, -44, -121, -101, 110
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
