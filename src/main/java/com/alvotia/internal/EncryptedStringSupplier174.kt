/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier174 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -90, -102, -114, 62, -41, -49, 88, -61,
            113, 9, -91, -20, -109, 78, -110, 49,
            -63, 85, -111, 68, 31, 29, -60, 80,
            42, 43, -15, 15, -78, -92, 105, 115,
            -61, -11, 100, -15, -69, -37, 37, -43,
            49, 40, -69, 54, -56, -118, -40, -66
        )
        val cipherKey = CipherKeyProvider.acquireKey()
        // The 48 bytes split into a 16-byte IV (indices 0 to 15) and 32 bytes of ciphertext.
        val iv = encryptedString.copyOfRange(0, 16)
        val encryptedData = encryptedString.copyOfRange(16, encryptedString.size)
        val decryptedBytes = AesDecryptor(cipherKey.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt has used its bytes, and before the text is decoded.
        cipherKey.wipe()
        return String(decryptedBytes).trim()
    }
}
