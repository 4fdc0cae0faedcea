/*
 * Each call rebuilds one text value by decrypting the embedded bytes with a KeyVault key, then
 * decoding them as UTF-8.
 */
package com.alvotia.internal

object DecryptedStringSupplier102 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(88, -78, -110, -124, -99, 108, 64, 19, -62, -17, 121, 126, -50, -72, -88, -84, -75, 26, -54, -72, 2, 53, 77, -19, 120, 23, -122, 75, 98, -1, 26, -60, 22, 8, 102, -104, 103, 85, -117, -12, -1, -80, 123, -51, -9, -35, 84, 62)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 give a 32-byte payload after the 16-byte iv.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
