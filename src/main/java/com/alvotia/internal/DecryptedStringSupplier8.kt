/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier8 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(27, 80, -66, -79, -103, -100, -127, 66, 22, -128, -120, 95, -53, -105, -55, 52, -112, 118, -61, -62, -125, -66, -5, 113, 20, -72, -36, -42, -84, 59, 24, 79)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
