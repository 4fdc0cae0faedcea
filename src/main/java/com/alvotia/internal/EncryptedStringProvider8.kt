/*
 * Decrypts the 32-byte table below into a trimmed String each time it is invoked, using a key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedStringProvider8 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(90, 7, 27, -97, 59, -6, -84, -63, -41, 2, 21, -56, -27, -70, -48, 43, -120, 46, 101, 12, -54, -118, -53, 69, 121, 60, -112, 41, -53, -116, 4, -16)

        val key = CipherKeyProvider.provideKey()
        // The IV travels in the table itself, ahead of the ciphertext.
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
