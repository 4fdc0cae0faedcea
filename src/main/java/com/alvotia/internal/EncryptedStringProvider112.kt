/*
 * Returns, on every invoke, the trimmed text decrypted from a 32-byte table whose first 16 bytes
 * serve as the IV.
 */
package com.alvotia.internal

object EncryptedStringProvider112 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-43, -100, 86, -96, -6, 40, -119, 69, -95, -60, -90, 50, -61, 93, -39, 97, 108, 26, 28, 64, 82, -53, 36, 67, -15, -121, 50, -128, 26, 41, -55, -47)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        // wipe is called only after decrypt has returned, so AesDecryptor has finished with the
        // key bytes first.
        key.wipe()

        return String(decrypted).trim()
    }
}
