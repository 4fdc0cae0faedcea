/*
 * Decrypts a constant 48-byte array into a trimmed UTF-8 string on each call. The IV is taken from
 * the array itself and the key bytes from CipherKeyProvider.
 */
package com.alvotia.internal

internal object EncryptedStringProvider09 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            41, -127, 41, 104, 82, -95, 73, 106, 35, 106, -109, -15, 81, -126, -27, 117, 87, 29, -25, -51, -107, 36,
            76, 121, 57, 36, 122, -61, 64, -65, 79, -69, -51, -4, 1, 52, -18, 29, -74, 16, -112, 109, -49, -70, -76,
            -84, 83, -57
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // This slice runs from index 16 up to size, which gives 48 − 16 = 32 bytes of data.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
