/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier013 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            -82, -18, 41, -79, 5, 8, 56, -53,
            -104, 88, 19, -91, -114, -42, 97, 74,
            65, 45, 32, -77, 121, 70, -29, 9,
            -111, 86, -37, -114, -93, 34, -11, 0,
            124, -118, 35, 107, -126, -24, -100, 47,
            -70, -5, -117, -106, -128, -36, 114, -43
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
