/*
 * Rebuilds one string on every invoke by decrypting a 32-byte embedded array. It splits off the
 * 16-byte IV, decrypts the remainder with the session bytes, wipes the session and returns the
 * trimmed text.
 */
package com.alvotia.internal

internal object EncryptedStringProvider22 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            98, 28, 116, -100, 2, 108, 12, -117, -2, 40, 123, -125, 12, -10, -46, -77, 12, 35, -97, 118, 82, 65, -18,
            106, -82, -74, -96, -46, 67, -44, 98, 118
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // With 32 bytes in total, 16 remain as data once the IV is split off.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
