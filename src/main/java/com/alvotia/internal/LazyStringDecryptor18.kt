/*
 * Decrypts one 32-byte inline value, IV first and ciphertext after, and hands back the result as
 * trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object LazyStringDecryptor18 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-94, 89, -45, -107, -45, 126, 87, -52, 115, -52, -31, 38, -59, 4, 91, -19, -57, -95, 103, -59, 57, 56, -71, -113, -86, 123, -122, -53, -88, -57, 52, -42)
        // The key is requested inside invoke and wiped before it returns, so nothing key-related
        // is kept in this object.
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
