/*
 * Implements a no-argument String function. Each call fetches a key, decrypts the 48 bytes that
 * follow a 16-byte IV in its 64-byte table, then trims the text.
 */
package com.alvotia.internal

object EncryptedStringProvider122 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(90, 89, 33, 56, 73, 10, -94, -86, -36, 86, 1, -73, 7, 30, 95, 52, -5, 116, 95, 0, 126, 121, -58, 91, 111, -60, -86, 29, 73, -113, 118, 23, -91, -36, 96, 95, -72, 33, 80, 27, -39, -13, 3, 71, -91, 80, 10, -105, -72, 122, -94, -14, -29, -95, -127, -45, 45, 1, 83, 31, -76, 14, 98, -49)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        // Kotlin's String(ByteArray) decodes as UTF-8, and trim drops whitespace at both ends.
        return String(decrypted).trim()
    }
}
