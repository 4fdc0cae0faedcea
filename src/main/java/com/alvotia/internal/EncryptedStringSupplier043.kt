/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier043 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -127, 47, -26, -27, -79, 45, -35, 121,
            13, 50, -61, 80, 72, -96, 32, -46,
            -101, -59, 60, -44, -111, 107, -106, 79,
            -25, 57, -35, -107, 122, 65, -80, 37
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
