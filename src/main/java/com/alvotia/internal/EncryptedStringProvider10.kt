/*
 * Returns one fixed string by decrypting a 48-byte literal each time it is invoked. Nothing is
 * cached between calls, so every call repeats the session fetch and the decryption.
 */
package com.alvotia.internal

internal object EncryptedStringProvider10 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            72, -114, -70, 77, 17, -24, -99, -68, 99, 9, 23, 121, -98, 44, 97, 101, -36, -110, -86, -48, 23, 26, -98,
            -17, -83, -81, 104, 106, 59, -108, 55, -32, 99, -11, 41, 93, -117, -43, 13, 37, 115, -60, -110, -98, 123,
            -66, 120, 127
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        // The third constructor argument is passed as null, in the same way as in every sibling
        // provider.
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
