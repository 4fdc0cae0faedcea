/*
 * Decrypts a fixed 32-byte table into a trimmed String whenever the object is invoked as a () ->
 * String function.
 */
package com.alvotia.internal

object EncryptedStringProvider3 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(127, -116, -49, 61, -31, -116, -18, -18, -114, -100, 16, 63, 5, 70, -50, 92, 127, 99, -26, 100, -85, -16, 84, 16, 16, 32, -116, 62, 53, -60, 106, -120)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // This is exactly 16 ciphertext bytes, one block, since the table is 32 bytes long.
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
