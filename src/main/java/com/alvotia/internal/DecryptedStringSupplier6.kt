/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier6 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-96, 97, 70, 13, -109, 52, -102, -102, 88, 10, -7, -98, 103, -9, -120, -58, -62, -46, -125, -105, 96, 87, 75, 56, -104, -94, -30, -52, -69, 16, 73, -14)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
