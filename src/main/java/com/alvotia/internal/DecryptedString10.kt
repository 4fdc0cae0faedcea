/*
 * Rebuilds one string per call by splitting a fixed 32-byte array into IV and ciphertext,
 * decrypting it with a freshly obtained key and decoding the result as UTF-8.
 */
package com.alvotia.internal

object DecryptedString10 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(88, -108, -32, -6, -3, 93, -7, -48, 102, 83, 92, -32, 118, 28, -4, -8, -13, -84, 7, -73, -33, -87, 126, -80, -70, 126, 92, 53, -49, -87, 12, 10)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Bytes 16 to 31, since the end of the range is exclusive.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
