/*
 * Gives back a String on each call by decrypting the 16 bytes after a 16-byte IV with a key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedStringProvider182 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(110, -62, -58, 114, 109, -56, -44, -9, 82, -69, 43, 81, 1, 82, -15, -24, 9, -52, 9, 87, 108, -118, 4, 105, 65, -80, 50, -44, -121, 70, -15, -75)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // The IV slice ends at 16, where the ciphertext slice begins, so no byte falls in both.
        val encrypted = cipherData.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
