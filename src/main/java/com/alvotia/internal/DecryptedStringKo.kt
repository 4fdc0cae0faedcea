/*
 * Yields the string stored encrypted in its 48-byte array, decrypting anew on each call and wiping
 * the key before decoding the result as UTF-8.
 */
package com.alvotia.internal

internal object DecryptedStringKo : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(5, -11, -42, 77, -115, -31, -100, 0, 42, -29, -58, -90, 91, 25, -10, 81, 31, 58, -123, -12, 107, 80, -95, 42, -113, 76, -126, 90, -14, 26, -84, -13, -66, 94, 62, -118, 74, 2, -21, 83, 46, 45, 1, 76, -86, -68, 35, -63)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Ends at 48, p.size, so 32 bytes are decrypted.
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
