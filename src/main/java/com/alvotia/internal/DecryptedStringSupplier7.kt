/*
 * On each call the embedded bytes are decrypted with a key borrowed from KeyVault and returned as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier7 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-90, -114, -105, 15, -61, 16, 77, 83, -1, -50, 109, -116, -7, 41, -51, -81, -58, -34, -54, -50, 66, 108, -55, 69, 87, -73, -72, -78, 117, 30, 73, 96, -29, 125, -99, 126, -78, -114, -16, -39, -123, 118, -104, 9, -35, 95, 109, -63)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 of the 48-byte array give a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
