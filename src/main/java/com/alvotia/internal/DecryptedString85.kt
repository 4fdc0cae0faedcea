/*
 * Decrypts its 32-byte constant into a string whenever the object is called as a () -> String
 * function.
 */
package com.alvotia.internal

internal object DecryptedString85 : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-31, -14, -48, 87, -82, 65, 28, -91, 75, -37, -44, -89, -12, 11, 23, -4, 10, -66, 44, 11, -105, 48, -58, -37, -48, 67, -26, 78, -50, 41, -124, -107)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        // Whitespace at either end of the decoded text is removed by trim().
        return String(plain, Charsets.UTF_8).trim()
    }
}
