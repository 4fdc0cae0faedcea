/*
 * Recovers one string per call from the fixed 32-byte array, whose first half is the IV and second
 * half the ciphertext, using a key that is wiped afterwards.
 */
package com.alvotia.internal

object DecryptedString6 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(0, 120, 18, -118, -20, -64, 94, -110, 105, 94, -87, -87, -68, 105, -45, -49, 2, -119, -42, -91, -53, -128, -56, -69, 24, 60, -50, -90, -60, 118, -60, -39)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
