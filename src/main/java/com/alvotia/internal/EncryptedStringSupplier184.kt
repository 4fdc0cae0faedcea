/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier184 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -20, 102, 79, 12, 19, -110, 83, -122,
            105, 49, 79, -106, 45, 20, 11, 121,
            4, 108, 18, -53, -27, 0, 122, 83,
            83, 102, -19, -41, 78, -71, -75, -70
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
