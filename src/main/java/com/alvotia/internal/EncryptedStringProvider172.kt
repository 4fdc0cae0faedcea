/*
 * Decrypts its 32-byte table into a String on every invoke. The IV comes from the front of the
 * table and the ciphertext from the remainder.
 */
package com.alvotia.internal

object EncryptedStringProvider172 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-104, 3, 94, -57, -72, 18, -26, -23, 121, 58, 124, -10, 20, -89, 117, -120, 98, 26, -103, -84, -29, -128, -16, -39, 3, -125, 13, -62, -42, -103, -108, 41)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        // Trimming removes whitespace at both ends of the decoded text, not inside it.
        return String(decrypted).trim()
    }
}
