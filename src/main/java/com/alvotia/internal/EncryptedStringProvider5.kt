/*
 * Returns the trimmed decryption of a 48-byte table. A key is fetched per call and passed to wipe
 * once decrypt returns.
 */
package com.alvotia.internal

object EncryptedStringProvider5 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-8, -73, 3, -75, -81, -46, 32, -36, -102, 93, -84, -40, 79, -46, -123, 111, 80, -42, 0, 90, 43, -76, -77, -54, -8, -120, 11, -70, 101, -36, -104, 25, -74, -112, 48, -1, -95, -121, -39, 59, 17, -97, -29, -32, 94, 87, 8, 91)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // The end index 48 equals the table size, so no trailing byte is skipped.
        val encrypted = cipherData.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
