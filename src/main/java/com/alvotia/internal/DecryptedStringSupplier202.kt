/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier202 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(81, -21, -112, -13, 80, -21, 76, -14, 7, -111, -56, -70, 22, 113, 42, 59, 1, 55, 50, -94, -120, 97, 2, 98, -26, -104, -22, -87, -28, -95, -106, -106)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
