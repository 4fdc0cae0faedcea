/*
 * Each call obtains a key, decrypts the 32 bytes that follow the 16-byte IV in the fixed array,
 * wipes the key and returns the trimmed text.
 */
package com.alvotia.internal

object DecryptedString8 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(104, -116, -17, 7, -42, -116, -9, -100, 45, -112, -110, -12, -25, -22, 100, -84, 93, -76, -3, -21, 4, -4, -119, 75, -60, 48, 94, 63, -4, 44, 18, -124, -6, -30, 117, -86, 19, -66, 49, 110, -1, 65, -120, 8, -101, 126, 56, 56)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 48)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
