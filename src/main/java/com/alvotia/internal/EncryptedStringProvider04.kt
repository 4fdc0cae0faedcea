/*
 * Decrypts a 32-byte constant into a trimmed UTF-8 string each time it is invoked. A new
 * CipherKeyProvider session is opened per call and wiped before returning.
 */
package com.alvotia.internal

internal object EncryptedStringProvider04 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -73, -97, 110, -1, -97, 92, 31, 9, -93, -70, 18, 60, -34, -73, -63, -82, 65, 72, 13, -96, 7, 49, -45, 50,
            -21, 99, -61, 78, 118, -119, 70, 104
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        // trim drops leading and trailing whitespace left in the decoded text, so the caller never
        // sees it.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
