/*
 * Each call fetches a key, decrypts a fixed 48-byte array whose leading 16 bytes are the IV, wipes
 * the key and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedString13 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(82, 48, -114, 32, 58, -15, -101, 2, 68, 105, 56, -44, 118, 115, 30, -101, -83, -40, -116, -115, -23, 110, 96, -73, 125, 14, 113, 41, 54, 94, 101, 82, -8, 22, -25, 102, -15, -36, 82, 50, -107, 98, -8, 110, -9, -20, 6, 113)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // 48 minus 16 leaves 32 bytes, which is two 16-byte blocks.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
