/*
 * Rebuilds a string from a 64-byte constant on each invoke: 16 bytes of IV, 48 of ciphertext,
 * decrypted with the key from CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider10 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            63, -104, 64, 96, 113, 30, 78, 19, -6, 17, 116, 58, 92, 1, -1, -40, -125, -29, 77, -96, -87, -12, 86, 80, -83, -13, -69, 114, -109, 79, 61, 5, 87, -23, 96, 51, -115, -98, -107, 110, 23, -63, 122, 125, 91, 113, -119, 33, 126, -38, -103, 125, -60, 55, -103, -65, -81, -34, 16, 87, -65, -6, 69, 62
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // copyOfRange(16, 64) yields the 48-byte ciphertext; the end index is exclusive.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Wiping follows decrypt so that the key material is still present while decrypt runs.
        secret.wipe()
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
