/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier204 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -5, 40, 101, -28, 27, 87, 26, 26,
            31, 82, 29, -43, -57, -92, 104, 111,
            -79, -69, -123, 113, -43, 93, 107, -55,
            47, 53, 101, 99, -35, 88, -10, 38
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
