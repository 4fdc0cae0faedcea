/*
 * Splits a fixed 32-byte array into a 16-byte IV and a 16-byte ciphertext, decrypts it with a
 * per-call key and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedString20 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(-12, 11, 106, -72, 39, 62, -73, -33, 103, 31, 66, 77, -9, -63, 21, 80, -77, -79, -50, 111, 103, 40, -5, 0, -124, -21, 43, 65, 32, 93, -117, 114)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
