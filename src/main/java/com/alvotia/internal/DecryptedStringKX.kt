/*
 * Decrypts the fixed 32-byte array to a trimmed UTF-8 string each time the object is invoked; the
 * result is not stored.
 */
package com.alvotia.internal

internal object DecryptedStringKX : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-65, 126, -95, -81, 90, 82, -50, 91, -95, -41, -75, 4, -7, -95, -9, 34, 15, -75, -18, -117, 30, -18, -79, -27, -3, -92, 86, -53, 115, -4, 87, -97)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Wiping waits until decrypt returns, since key.bytes fed the decryptor.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
