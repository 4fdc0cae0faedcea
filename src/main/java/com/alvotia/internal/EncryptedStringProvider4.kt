/*
 * Produces a String on each invoke by decrypting the 32 ciphertext bytes that follow a 16-byte IV
 * in a 48-byte table, then trimming the text.
 */
package com.alvotia.internal

object EncryptedStringProvider4 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-5, 101, -120, 98, -90, -56, -90, 43, 80, -37, 96, -95, 21, -121, -81, -95, -4, -39, 5, 104, 90, -34, 27, 73, 18, -9, -22, 64, -14, -127, 104, -114, 76, 35, -121, -107, -124, 57, 35, 96, 2, -31, 120, -3, 58, -55, 3, 40)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // 16 to 48 yields 32 bytes, two 16-byte blocks, reaching the end of the table.
        val encrypted = cipherData.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
