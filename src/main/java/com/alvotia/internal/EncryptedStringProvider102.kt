/*
 * Decrypts a fixed 32-byte table into a String each time the object is invoked as a function,
 * using the key from CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedStringProvider102 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-88, 56, 122, -46, -100, 18, 98, 54, -87, -49, 125, -51, 106, 125, 66, 42, -124, 33, -29, -12, -17, -50, -48, 113, -25, -127, -92, 66, 30, -59, 61, -66)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // The end index 32 leaves one 16-byte block after the IV.
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
