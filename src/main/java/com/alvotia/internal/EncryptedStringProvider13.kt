/*
 * Yields one string by decrypting an embedded 48-byte array. It requests a new CipherKeyProvider
 * session on each call and wipes that session once decrypt has produced its bytes.
 */
package com.alvotia.internal

internal object EncryptedStringProvider13 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -91, -61, 62, 17, -109, -111, -21, 16, -39, -15, -37, 34, 28, -23, 82, -40, 35, -122, 90, 56, -45, -88, 38,
            -7, -103, -1, -62, -120, 17, 84, -98, -66, -33, -41, -91, -15, -30, -104, -54, 50, 104, 34, 37, -2, -4,
            109, -114, 46
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        // The array must hold at least 16 bytes for this slice; with 48 it leaves 32 for data.
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
