/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier2 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(104, -92, 86, 6, -124, 100, 12, -48, -102, 0, -98, 106, 58, -1, -31, 13, 26, 119, 89, -4, -31, 98, 51, 11, -3, -50, -78, -36, -68, 106, 5, 66)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
