/*
 * Decrypts a 32-byte constant into a trimmed UTF-8 string every time it is invoked. The key bytes
 * come from CipherKeyProvider and the IV from the array's first 16 bytes.
 */
package com.alvotia.internal

internal object EncryptedStringProvider21 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            56, 19, 100, 125, -78, 54, 28, 115, 100, 14, 86, -19, 114, -36, 116, -25, -34, 15, 65, 57, -79, 83, 94, 79,
            -49, 99, -75, 32, -59, -62, 106, 124
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        // Only the 16 bytes after the IV go to decrypt; the IV reaches the decryptor through its
        // constructor.
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
