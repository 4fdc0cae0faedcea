/*
 * On each call the embedded bytes are decrypted with a key borrowed from KeyVault and returned as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier3 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-32, 42, -120, 121, -123, 7, 57, 76, 72, -73, 106, -91, 6, -120, 29, -68, 54, -92, 22, 110, 121, -64, -40, -67, 106, 101, -69, -49, 101, 42, -127, 119, -99, -48, -10, -90, 1, -121, -61, 125, -105, -101, -2, 23, -20, -21, 110, -15)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 of the 48-byte array give a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
