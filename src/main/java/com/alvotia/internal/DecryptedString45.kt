/*
 * Each invocation decrypts the fixed 32-byte array afresh and returns the UTF-8 text with
 * surrounding whitespace trimmed.
 */
package com.alvotia.internal

internal object DecryptedString45 : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(34, 1, -85, 72, 89, -10, -49, -81, 49, 43, -74, 81, 95, 34, 23, -45, -74, 112, 89, -37, 79, -95, -95, 87, -57, 54, 92, 105, 115, 57, 31, 60)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Runs only after decrypt returns, since the decryptor was built from key.bytes.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
