/*
 * Decrypts its 32-byte embedded array into a string on each invocation, splitting off a 16-byte IV
 * before decryption.
 */
package com.alvotia.internal

internal object DecryptedStringLG : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-18, -23, -60, -47, -7, 54, -74, 13, -17, 20, -48, 124, -43, 9, 44, -53, 12, 66, -14, 24, -95, 95, 31, -41, 66, 127, -47, -124, 37, -114, -37, -75)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Wiped after decrypt, which was handed key.bytes, and before decoding.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
