/*
 * Decrypts a 32-byte embedded array into a string on every invoke, with nothing cached. The
 * session is wiped right after decryption.
 */
package com.alvotia.internal

internal object EncryptedStringProvider02 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -96, -56, 62, -75, -6, 1, -29, 35, -87, -106, 1, -32, 8, -4, 53, -95, 67, -61, -62, -126, -1, 11, -69,
            -116, 85, 10, -25, -2, 80, -124, -97, -64
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // With 32 bytes in total, exactly 16 remain here once the IV is split off.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
