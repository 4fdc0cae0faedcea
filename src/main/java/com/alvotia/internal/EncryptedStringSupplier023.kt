/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier023 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -13, 63, -21, -71, -123, 48, 15, -55,
            -22, 121, -65, 70, 56, -40, -61, 9,
            25, -125, 77, -65, 1, -91, 81, 69,
            109, 52, -70, -66, 6, 32, -27, 75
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
