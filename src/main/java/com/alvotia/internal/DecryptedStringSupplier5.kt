/*
 * On each call the embedded bytes are decrypted with a key borrowed from KeyVault and returned as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringSupplier5 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(108, -19, 46, -81, -109, -90, 99, -97, 63, 61, 60, -56, -122, 17, -65, 93, -31, -108, -106, -124, -39, 0, -105, 125, 11, 123, 41, 65, -79, -120, 114, -53, -50, 23, 21, 36, -21, 98, -48, -57, 46, -56, 93, 113, 93, -127, 53, -114)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Indices 16 to 47 of the 48-byte array give a 32-byte payload.
        val payload = bytes.copyOfRange(16, 48)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
