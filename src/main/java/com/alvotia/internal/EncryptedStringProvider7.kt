/*
 * Yields a String per call from a 48-byte table: the IV first, then 32 ciphertext bytes decrypted
 * with a key from CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedStringProvider7 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(44, -51, 107, -84, -63, 95, 54, -55, -41, -106, 93, 60, 99, 3, -48, -37, 119, 14, -101, 100, -35, -58, 41, -78, 89, 44, -4, -85, 114, -117, 76, 80, -65, 115, 55, -96, -46, 81, -72, -31, 92, -86, -20, -76, -81, -1, -23, 67)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 48)

        // A new AesDecryptor is built on each call with that call's key bytes and IV.
        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
