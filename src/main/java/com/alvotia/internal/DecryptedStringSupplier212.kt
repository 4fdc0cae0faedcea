/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns them as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier212 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-127, 108, 20, -30, -59, -102, -75, 106, 39, 79, -31, -18, 30, 68, -117, -94, 61, -116, -3, -87, 68, 110, 90, -8, 96, -48, 14, -36, -35, 57, -24, 119)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Only one 16-byte payload block follows the iv here.
        val payload = bytes.copyOfRange(16, 32)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
