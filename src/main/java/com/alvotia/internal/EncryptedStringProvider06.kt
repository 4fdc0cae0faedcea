/*
 * Decrypts its embedded 48 bytes on each call, pairing the CipherKeyProvider session bytes with
 * the leading 16-byte IV. The output is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

internal object EncryptedStringProvider06 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -101, -11, 119, 3, -20, -54, -82, 43, -99, 45, -85, -80, 58, -116, 37, 61, -26, -2, 45, 32, -73, 121, 37,
            -45, -37, 70, 95, 1, -84, 0, -127, 69, -13, 24, -25, -52, 29, 84, -67, 48, -47, -126, -10, -23, -11, 0,
            -109, -98
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        // Decryption has to run before wipe, because the decryptor was built from
        // cryptoSession.bytes.
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
