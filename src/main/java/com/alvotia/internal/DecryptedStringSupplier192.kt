/*
 * On each call the embedded bytes are decrypted with a key borrowed from KeyVault and returned as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier192 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(21, -24, -93, 64, -49, 41, -88, -73, -119, 36, -109, 11, -14, 26, -109, -67, -93, 59, -11, 7, 72, -107, -45, -119, -33, 15, 7, -99, -47, -43, 7, -86, -43, 5, 31, -36, 103, -118, 42, 96, -75, -23, -105, -11, 36, 126, 52, 103)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 of the 48-byte array give a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
