/*
 * Each call decrypts the embedded bytes with a KeyVault key and returns trimmed UTF-8 text;
 * nothing is cached between calls.
 */
package com.alvotia.internal

object DecryptedStringSupplier142 : () -> String {
    override fun invoke(): String {
        val bytes = byteArrayOf(-1, 107, 56, 96, 81, -36, -105, 102, 48, -93, 98, -8, -54, 40, 97, 55, 113, 56, -87, -71, 7, 48, 68, -106, 8, -93, 116, 92, -8, -17, -61, 42, -11, 57, 90, 66, -19, -128, 102, -6, 13, -15, -84, -106, 117, -119, 52, 33, -13, 16, 28, 37, 107, 27, 4, -64, 11, 63, 36, -118, -29, 77, 45, -109)
        val keyHandle = KeyVault.acquire()
        val iv = bytes.copyOfRange(0, 16)
        // Bytes 16 to 63 of the 64-byte array form a 48-byte payload.
        val payload = bytes.copyOfRange(16, 64)
        val decrypted = StringCipher(keyHandle.key, iv, null).decrypt(payload)
        // The handle is released after its key has been handed to the cipher.
        keyHandle.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
