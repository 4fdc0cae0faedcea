/*
 * Each invocation rebuilds the string from the embedded 32-byte array: IV from the first 16 bytes,
 * one ciphertext block from the rest.
 */
package com.alvotia.internal

internal object DecryptedStringKc : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-87, 2, 105, 37, -105, 15, 97, -42, 10, 98, -106, -6, -51, -99, 0, -104, -48, -84, -66, -92, -121, 79, 108, -115, 113, 47, 102, -29, 30, 40, 56, 72)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        // Decoded as UTF-8, then trimmed at both ends.
        return String(plain, Charsets.UTF_8).trim()
    }
}
