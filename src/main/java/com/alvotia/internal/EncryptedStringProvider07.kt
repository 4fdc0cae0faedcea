/*
 * Produces a fixed string by decrypting a 48-byte literal. The first 16 bytes are the IV and the
 * remaining 32 are the ciphertext, and a fresh session supplies the key bytes each time.
 */
package com.alvotia.internal

internal object EncryptedStringProvider07 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            125, -109, 94, -18, -71, -74, -93, -117, 81, 68, -102, 16, 127, 116, 69, 114, 76, -15, 68, -71, 24, 48, -128,
            86, 58, 114, 109, -85, -67, -53, -31, 94, 127, 97, 40, -64, -25, -96, -41, 14, 9, 70, -101, 51, -95, 86,
            -9, -122
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        // The session is wiped here, but the decrypted array itself is still decoded afterwards.
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
