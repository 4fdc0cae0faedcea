/*
 * Produces a String on each invoke by splitting a fixed 64-byte table into IV and ciphertext,
 * decrypting with a freshly provided key and trimming the result. Nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringProvider1 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-25, -30, 53, 34, -89, 112, 112, 43, -106, -95, -34, -114, -27, 78, 122, 39, 59, 71, -40, -22, 91, 6, 118, -2, 98, 101, -34, 28, -128, -99, -75, -27, -125, -31, -117, 32, -98, -48, 92, -45, 102, 23, 61, 56, -21, 96, 85, -45, -52, -2, 120, 87, 7, 21, 121, -49, -79, 85, -87, 34, -31, -51, 125, 42)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // Bytes 16 to 63 give 48 bytes, which is three 16-byte blocks.
        val encrypted = cipherData.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
