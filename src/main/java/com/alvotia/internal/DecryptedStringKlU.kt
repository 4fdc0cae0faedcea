/*
 * Decrypts a 32-byte embedded array into trimmed UTF-8 text each time the object is called as a
 * function.
 */
package com.alvotia.internal

internal object DecryptedStringKlU : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-24, -106, -8, 94, 6, -117, -28, -4, -5, -72, -105, 28, 81, 63, -94, 54, -38, -127, 58, -125, 30, -81, -69, -101, 62, -41, 81, -10, 60, 30, 108, -78)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Wiped only once decrypt returns, because the decryptor was given key.bytes.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
