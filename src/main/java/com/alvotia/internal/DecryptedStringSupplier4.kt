/*
 * Decrypts the embedded bytes with a borrowed KeyVault key on every call and returns trimmed UTF-8
 * text.
 */
package com.alvotia.internal

object DecryptedStringSupplier4 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(98, 63, -10, 52, -91, 83, -38, -104, -55, -42, 84, 2, 2, 108, 100, -63, -49, -96, -65, -35, -8, -63, -86, -1, -35, 121, 121, 29, 108, -20, -15, 91, 93, 21, -88, -65, 29, -29, -92, 12, 10, -63, 102, 112, 90, -112, 45, -112)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 of the 48-byte array give a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
