/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier172 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-28, -80, 55, -77, 72, 118, 70, 43, -74, -28, 31, 103, 122, -72, 95, -32, -64, -104, -64, -50, -127, 77, -102, -94, 96, 4, -39, 2, 57, 54, 40, 47)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
