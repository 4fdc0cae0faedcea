/*
 * On every invoke, splits its 32-byte table into a 16-byte IV and one 16-byte block, decrypts the
 * block and returns the trimmed text.
 */
package com.alvotia.internal

object EncryptedStringProvider6 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(69, -45, -49, -11, -17, -100, 57, -111, -40, 53, -56, 25, -11, 124, -2, 91, 113, -65, 53, -72, -100, 57, -28, 124, -45, 19, 14, 102, -53, -59, -86, -84)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        // Whitespace around the decoded text is removed, while inner spaces stay.
        return String(decrypted).trim()
    }
}
