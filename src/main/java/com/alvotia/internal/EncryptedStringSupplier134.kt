/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier134 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            80, -86, -19, 82, 21, -56, 22, -53,
            62, -63, -114, -7, -35, 124, 54, 58,
            94, 113, 127, -25, -23, -90, -18, -14,
            114, -44, -77, 6, 11, 10, 54, 50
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
