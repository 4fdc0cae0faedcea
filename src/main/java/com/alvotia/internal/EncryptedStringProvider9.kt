/*
 * Returns a String per invoke by decrypting the single block after a 16-byte IV in its 32-byte
 * table and trimming the result.
 */
package com.alvotia.internal

object EncryptedStringProvider9 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-20, -35, 36, 89, -103, 43, -95, -95, 121, 31, -110, 76, 0, -16, 25, -21, 12, 66, 76, -102, 97, -101, -37, -127, -56, -12, -127, 8, -78, 76, 56, 95)

        // The key is requested inside invoke, so every call fetches one and later passes it to
        // wipe.
        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
