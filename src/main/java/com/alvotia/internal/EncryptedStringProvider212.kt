/*
 * Returns, per invoke, the trimmed text decrypted from the one 16-byte block that follows the IV
 * in a 32-byte table.
 */
package com.alvotia.internal

object EncryptedStringProvider212 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-127, -26, 18, -6, -76, 17, 48, 79, -37, -7, -32, -103, -84, -127, 43, 37, 101, 48, -37, 106, -99, -126, 7, 27, -94, 49, 81, 126, 68, 32, 21, -95)

        // The key is held only in a local, so this object keeps no key between calls.
        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
