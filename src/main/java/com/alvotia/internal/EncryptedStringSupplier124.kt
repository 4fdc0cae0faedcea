/*
 * Each call decrypts the embedded bytes with a key from CipherKeyProvider and returns them as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplier124 : () -> String {
    override fun invoke(): String {
        val encryptedString = byteArrayOf(
            91, 26, -85, -55, 123, -88, -11, -111,
            77, 6, -13, -88, 64, -10, 39, 49,
            77, 124, -24, -74, 122, 18, 115, -60,
            -107, -29, -63, 121, 52, -60, 6, -117,
            9, -106, 25, 93, 45, 102, 64, -35,
            108, -65, 67, -104, 58, 24, -5, -90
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
