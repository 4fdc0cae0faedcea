/*
 * Decrypts a 48-byte literal into a string on every call: the IV comes from the first 16 bytes and
 * the key bytes from CipherKeyProvider. The session is wiped before decoding.
 */
package com.alvotia.internal

internal object EncryptedStringProvider16 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            79, 95, 89, 125, -48, -98, 71, -21, -128, 109, -31, 19, 21, -36, -100, -18, -98, 119, 115, 59, -44, 34,
            44, -52, 102, 64, 15, 42, 81, 81, -55, 6, -31, 110, 121, 39, -73, 32, -123, -11, 114, -128, 104, 44, 103,
            -84, -29, 34
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // The data is 48 − 16 = 32 bytes, starting at index 16 of the embedded array.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
