/*
 * Obtains a key, decrypts the 16 bytes after the 16-byte IV in the fixed array, wipes the key and
 * returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

object DecryptedString18 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(-65, -89, -47, 127, -117, -9, -10, -121, -49, 97, 51, 125, 105, -121, 43, -94, -39, -38, -59, -57, 42, -107, -47, -78, -69, -3, 74, -42, -55, -42, 124, 89)
        val key = CipherKeyProvider.obtainKey()
        // The IV is the first 16 of the 32 bytes.
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
