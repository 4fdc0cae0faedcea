/*
 * On every call a key is fetched, the fixed 96-byte array is split into a 16-byte IV and 80 bytes
 * of ciphertext and decrypted, and the key is wiped before decoding.
 */
package com.alvotia.internal

object DecryptedString5 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(2, 93, 53, -4, 82, -85, 18, -89, 4, 94, -63, -30, 67, -55, -58, 96, 84, 9, 21, -64, -76, -77, 119, -127, -91, -7, 27, -103, 85, -19, -121, -117, 102, 56, -23, 81, -66, -127, 46, -2, 67, 60, 58, -116, 1, 52, -71, 84, 55, -106, -120, -94, 33, 49, -124, 29, -125, -83, -25, 95, 106, -46, 24, 113, -21, 105, 23, -118, 93, -43, 34, 13, 66, -41, -79, -66, -106, -53, 15, 83, 59, 86, -50, 47, 23, -38, -65, 78, -19, -3, -112, 17, -88, 30, 17, 36)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 96)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        // Leading and trailing whitespace is removed from the UTF-8 text before it is returned.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
