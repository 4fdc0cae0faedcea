/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier122 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-1, 70, -105, 26, 10, -73, -90, -106, 102, 109, -67, 58, 21, 32, -107, 15, 123, -45, 28, 92, 44, 83, -57, 2, -95, 54, -2, -71, 117, 53, 26, -23)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
