/*
 * Decrypts a fixed 32-byte table into a String whenever invoked. The table holds the IV and the
 * ciphertext back to back.
 */
package com.alvotia.internal

object EncryptedStringProvider142 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(26, -11, -38, 0, -32, 50, -65, 91, 40, -98, 43, -45, -62, -6, 75, -105, 32, -27, -72, 127, 95, -95, -85, 41, -6, 108, -84, 58, -97, 110, -111, -5)

        val key = CipherKeyProvider.provideKey()
        // copyOfRange's end index is exclusive, so 0 to 16 takes bytes 0 through 15.
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
