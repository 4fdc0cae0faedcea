/*
 * Builds one fixed string at runtime from an embedded byte array: the first 16 bytes serve as the
 * IV and the rest as ciphertext for AesDecryptor. The key bytes come from a fresh
 * CipherKeyProvider session.
 */
package com.alvotia.internal

internal object EncryptedStringProvider01 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -127, -64, -35, -1, -94, -52, 72, 101, -95, 15, 110, -65, -104, 77, -34, -45, -62, 69, 114, 112, 119,
            -70, 84, 76, 115, 122, -90, 117, 0, -108, -90, 90, -21, -23, -30, -108, -3, 91, -22, 42, -43, 74, 85,
            9, 45, 112, -92, -106
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        // Of the 48 embedded bytes, indices 0 to 15 form the IV and 16 to 47 (32 bytes) are passed
        // on as data.
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
