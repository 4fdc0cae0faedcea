/*
 * Reconstructs a string from the embedded 48-byte array on every invocation, acquiring a key,
 * decrypting, wiping the key and trimming the UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringKy : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(48, -108, -50, -14, 6, 14, 108, -83, 112, 95, -101, 10, -89, -114, -10, -51, 118, -109, 43, 127, -110, -72, 107, 115, -71, 123, 82, -42, -28, 126, -102, 41, -101, 26, 4, 93, -78, 1, -57, 40, -123, -12, 36, 22, -100, 111, -74, -61)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Bound matches the 48-byte array, so two blocks are decrypted.
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
