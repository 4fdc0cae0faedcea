/*
 * Decrypts its 48 embedded bytes into a string, taking the first 16 as the IV. A CipherKeyProvider
 * session is obtained and wiped within the same call.
 */
package com.alvotia.internal

internal object EncryptedStringProvider11 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            95, -115, 71, -59, 36, -121, 85, -69, 25, 114, -76, -105, -16, -45, 73, 8, 21, 26, -99, 111, 60, 6, -96,
            -67, -91, -19, -122, -58, -116, 49, 33, 25, 49, -97, -85, 108, -10, 44, -75, -61, 4, -20, -25, -48, 81, 30,
            -109, 123
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        // The bytes are decoded as UTF-8 and then trimmed of surrounding whitespace before being
        // returned.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
