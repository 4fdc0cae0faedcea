/*
 * Each call turns the 32-byte table below into a String by decrypting its last 16 bytes, with the
 * first 16 as the IV.
 */
package com.alvotia.internal

object EncryptedStringProvider222 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-33, 66, -63, -122, 15, 86, -72, -30, 28, 72, -76, 91, 33, 103, -88, -11, -78, -109, 68, -74, -42, -84, 117, -118, -4, 76, 2, -49, -122, -17, -98, 64)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        // The decryptor gets the key bytes before wipe runs further down.
        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
