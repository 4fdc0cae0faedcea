/*
 * Decrypts a 64-byte table on each invoke under a key from CipherKeyProvider. The leading 16 bytes
 * serve as the IV and the remaining 48 as ciphertext.
 */
package com.alvotia.internal

object EncryptedStringProvider202 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(118, 125, -11, 112, -123, -110, 116, -118, 55, 85, -47, 39, -51, 94, 105, 13, 106, 47, -35, 27, 28, 109, 25, 122, -49, -99, -73, -8, -115, 103, -81, 30, 55, 95, -30, -35, 34, 121, -67, 75, -81, 18, -68, -68, 64, -35, 81, 55, 53, -41, -116, -20, 43, -43, -102, -122, -106, 19, 47, 103, 10, 69, -26, -4)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        // Kotlin's String constructor reads the decrypted bytes as UTF-8 before trimming.
        return String(decrypted).trim()
    }
}
