/*
 * Decrypts the embedded 48-byte array anew on every invoke(): bytes 16 onward are decrypted with
 * the provided key, which is wiped afterwards, then decoded as trimmed UTF-8.
 */
package com.alvotia.internal

internal object DecryptedString : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-116, -101, -77, 100, 119, -123, -40, -60, 66, -76, -82, 20, -82, -120, 120, -24, -81, -50, -80, -17, 13, -4, -112, 76, -48, 28, -63, 55, 107, 49, -104, 99, -126, 87, 107, -104, -126, 23, 119, -124, -12, -71, -118, -47, 63, -120, -17, 50)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Bound matches p.size: 48 bytes leave 32 of ciphertext.
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
