/*
 * On each call the embedded bytes are decrypted with a key borrowed from KeyVault and returned as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier162 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-20, 79, -121, -86, -111, 62, 61, 114, -68, -4, 48, -53, 9, -111, 90, -104, -124, -74, 103, 119, 55, -29, -108, 3, 51, -55, 97, -37, 36, 32, -90, -86, -52, 123, -55, -21, 90, -124, 107, 1, 77, -31, -74, -89, 89, 42, 31, 28)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 of the 48-byte array give a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
