/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier164 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -23, -20, 79, 114, 14, -21, -71, 48,
            -128, -91, 93, 47, 89, 33, 40, 111,
            -123, -64, 114, -123, -36, 114, 48, 85,
            103, 66, 19, -85, -100, -92, -73, 90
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
