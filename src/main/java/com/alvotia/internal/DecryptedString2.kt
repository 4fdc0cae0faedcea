/*
 * Decrypts the fixed 48-byte array into text on each call, with the IV from bytes 0 to 15 and the
 * ciphertext from 16 to 47, using a key fetched per call and wiped after use.
 */
package com.alvotia.internal

object DecryptedString2 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(115, -43, 103, 99, 86, 73, -82, -1, 53, -90, 106, 22, 14, 85, 13, -49, 23, 123, 71, -14, 104, 10, -55, 79, -97, -21, 5, 62, 116, 8, -42, -29, 117, -4, 100, 11, 45, -31, 65, -33, 18, -56, 24, -96, 126, -85, -95, -100)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 48)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
