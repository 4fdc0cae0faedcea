/*
 * On each call the embedded bytes are decrypted with a key borrowed from KeyVault and returned as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier132 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(90, -33, -23, 9, -71, 80, 53, -127, 73, 4, -99, 92, -105, -88, -49, -76, 47, 54, -19, 101, 108, -30, 15, -60, 123, -88, 77, 29, 57, 94, -114, -52, -2, 70, -8, 32, -121, 94, -54, -29, 72, 60, -91, -55, -81, -9, 25, 36)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47: a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
