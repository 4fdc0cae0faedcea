/*
 * Decrypts the embedded 64-byte array to a string on every call, using its first 16 bytes as IV
 * and the key from CipherKeyProvider.acquire(), wiped afterwards.
 */
package com.alvotia.internal

internal object DecryptedStringKdY : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(65, -1, 102, -100, 48, 74, 33, 41, -48, -83, 82, 49, -44, -110, -28, -49, -54, 20, 10, 112, -78, 21, -64, -114, -55, 104, -16, 70, 59, -11, -90, 120, -96, 122, -85, 88, -50, -33, 107, 118, -4, 6, 4, -4, -108, -115, 36, 115, -123, 100, -78, 13, 22, -25, 32, -107, -84, -50, -53, 59, -7, 5, 81, -22)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // 64 bytes leave 48 of ciphertext, three 16-byte blocks.
        val data = p.sliceArray(16 until 64)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
