/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier152 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(31, 41, 97, -54, 25, 36, 29, -12, -1, 51, -95, -27, -7, -25, 42, 105, 88, -62, 38, 76, 96, 66, 110, 19, 84, -24, 21, 78, 113, 23, -50, -128)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
