/*
 * Decrypts a fixed 96-byte array, the largest array length here, into a string on each call, using
 * its first 16 bytes as the IV.
 */
package com.alvotia.internal

object DecryptedString4 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(11, 31, 117, -51, 91, -42, -29, -39, -55, 114, 11, -103, -108, -83, 90, -76, 98, -45, -106, 24, 70, -92, -95, 1, 75, -123, -79, -85, -106, 55, 54, -59, -63, 33, 11, -6, 44, 16, 65, -70, -21, 98, 7, 94, 64, 56, -78, 69, -103, 37, 34, 73, 25, 87, -108, -47, -99, 43, 76, 105, 12, -121, -128, 50, -89, 60, -77, 35, 43, -71, -32, 26, 14, -97, -52, -24, 111, 95, 0, -41, 126, -51, 46, 3, 122, -6, 78, -14, 2, -109, 8, -110, 0, 41, 32, -77)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // 96 minus the 16-byte IV leaves 80 bytes, which is five 16-byte blocks.
        val ciphertext = encrypted.copyOfRange(16, 96)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        // The key is wiped once decrypt has returned, before the result is decoded.
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
