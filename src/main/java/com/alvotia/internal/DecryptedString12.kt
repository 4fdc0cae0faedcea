/*
 * Decrypts a fixed 48-byte array on every call: the first 16 bytes serve as the IV and the
 * remaining 32 as ciphertext, under a key fetched per call.
 */
package com.alvotia.internal

object DecryptedString12 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(86, -96, 24, 108, -13, 60, 44, 7, 81, -103, 95, -102, 62, 101, -73, 117, 41, -13, -8, 8, 72, -80, 120, -125, 9, 22, 86, -57, 59, -96, 117, 58, 70, -4, -46, 46, 90, 60, -62, 20, -42, 117, 94, -122, 11, -111, -89, 65)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 48)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        // trim drops leading and trailing whitespace from the decoded text.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
