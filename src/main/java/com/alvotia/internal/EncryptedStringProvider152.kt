/*
 * Supplies a String through Function0 by decrypting its embedded 32-byte table with a key from
 * CipherKeyProvider and trimming the output.
 */
package com.alvotia.internal

object EncryptedStringProvider152 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-85, 87, -70, -2, -122, 90, 58, 0, 94, 1, 113, -99, -4, -22, -47, -112, 117, -14, -24, 104, 65, -76, -58, 113, -100, 72, -128, 23, -127, 9, -96, -14)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // Bytes 16 to 31 form a single 16-byte block.
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
