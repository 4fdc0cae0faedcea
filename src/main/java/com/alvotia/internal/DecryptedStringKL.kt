/*
 * Returns the string held in its 32-byte array, decrypting with the acquired key and wiping that
 * key before the text is decoded.
 */
package com.alvotia.internal

internal object DecryptedStringKL : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-82, -99, -3, 36, -6, 5, 99, -12, 12, -112, 26, -99, 24, 42, 53, 33, 123, -91, 122, -4, -26, 1, 37, -52, 91, -110, -112, -102, -41, -65, -71, 104)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // 32 bytes leave one 16-byte block here.
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
