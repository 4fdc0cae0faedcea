/*
 * Each call decrypts the embedded bytes with a key borrowed from KeyVault and returns the result
 * as trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier1 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(31, -75, 110, 84, -67, -6, 47, 82, -51, 15, 60, 4, 58, 117, -22, -67, 26, 121, 122, -77, -34, -72, 29, -20, -17, -10, 77, 47, 71, -2, -32, 53, -27, 29, 38, 104, 79, -74, -8, -30, -1, 12, 5, -96, -33, -33, 91, 38, 81, -25, 55, -14, -45, 13, 28, 64, 2, -45, -99, -9, -123, 122, -100, 56)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Bytes 16 to 63 of the 64-byte array form a 48-byte payload.
        val payload = bytes.copyOfRange(16, 64)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        // The handle is given back only after decrypt has returned.
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
