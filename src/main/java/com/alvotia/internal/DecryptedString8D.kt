/*
 * Produces a string by decrypting its embedded 48-byte array under the key from
 * CipherKeyProvider.acquire(), then decoding UTF-8 and trimming.
 */
package com.alvotia.internal

internal object DecryptedString8D : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(103, -61, 23, 27, 67, 103, 108, -41, -75, 117, 115, -59, -59, 25, -55, -6, -47, 88, -5, -55, 21, -114, 50, -113, 20, 103, -56, 97, 70, -116, -41, -79, -78, 22, 25, 68, -18, 52, 13, 23, -31, -83, -17, -38, -37, 52, -94, 52)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Wiped only after decrypt has returned, because the decryptor received key.bytes.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
