/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier083 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -117, -88, -20, 56, -107, 75, 65, -116,
            95, -122, 53, -14, 24, -21, 101, -46,
            -82, 116, 26, -109, -62, 121, -59, -18,
            -64, 122, -58, 80, 38, -38, -114, 120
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
