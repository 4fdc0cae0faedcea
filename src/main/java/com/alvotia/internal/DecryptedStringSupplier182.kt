/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier182 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(117, 7, 37, 124, 21, -2, 1, -103, 32, 15, 73, 29, 67, 19, -59, -126, 112, 97, -114, 109, 70, 82, 22, 52, 84, 23, -74, -2, -49, 102, -90, -57)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
