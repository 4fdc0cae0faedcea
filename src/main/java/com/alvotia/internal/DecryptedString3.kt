/*
 * Each call turns the fixed 32-byte array into a string: the first 16 bytes are the IV and the
 * last 16 the ciphertext, followed by UTF-8 decoding and trimming.
 */
package com.alvotia.internal

object DecryptedString3 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(-59, 95, 45, 112, 86, 110, 40, -101, 45, -37, -88, -57, 2, 2, 4, 4, 107, -18, 94, 37, -83, 86, 48, 21, -54, -112, -1, 83, 41, 120, 54, 43)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
