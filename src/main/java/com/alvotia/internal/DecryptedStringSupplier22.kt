/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier22 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(117, 79, -119, 15, -126, 94, -80, 24, 94, -8, 75, 82, -5, -125, 122, 108, 54, 89, 66, 31, 20, -89, 75, 33, -19, 69, 102, -108, -49, -53, 13, 55)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
