/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier073 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            18, -19, -42, -63, -50, -86, -37, -83,
            -21, 3, 1, 85, -24, 43, -59, -120,
            23, 76, 64, 83, -112, 52, -66, -47,
            3, -44, -126, -114, -47, 16, 102, -40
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
