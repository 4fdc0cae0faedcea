/*
 * Converts its 48-byte constant into a string on each invocation; the value is recomputed every
 * time rather than held.
 */
package com.alvotia.internal

internal object DecryptedStringKh : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-59, -77, 66, 105, -4, -46, 16, -15, 111, 44, -108, 13, 96, 23, -66, -90, -34, -109, -125, -24, -72, 58, 78, 127, -68, 43, 88, -110, -120, -6, 9, -31, 117, 26, 89, 84, -66, 117, 49, -109, 124, 47, 117, -50, -72, -114, -117, -99)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // With p.size 48, the range takes 32 bytes, two 16-byte blocks.
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
