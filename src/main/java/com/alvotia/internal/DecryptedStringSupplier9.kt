/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier9 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-6, -39, -91, -115, -105, 59, 42, 4, -48, 21, 9, 115, -59, -105, -43, -23, -103, 90, -116, -82, -91, -54, 123, -68, -37, -44, -90, -124, -57, 103, 53, -77)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
