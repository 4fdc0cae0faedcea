/*
 * Decrypts the embedded bytes with a borrowed KeyVault key on every call and returns trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier112 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-69, 109, 112, -21, 78, -43, 46, 47, 5, -32, 8, -74, -76, 47, 106, 24, -44, -26, -96, 28, 82, 94, -3, 20, -3, 90, -16, 57, 15, 84, 89, -108, 46, 124, 55, -21, -22, -90, -99, 33, 112, -42, -56, -85, 76, -29, 15, -5)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // The payload is the last 32 of the 48 bytes, indices 16 to 47.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
