/*
 * Decrypts the fixed 64-byte array on each call, with bytes 0 to 15 as the IV, and returns the
 * result decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object DecryptedString7 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(4, -43, -31, 3, 73, -68, 110, -105, -80, 106, -55, 80, -110, 20, 42, -14, -1, -55, -114, -125, 33, 104, 7, -34, 112, 58, -5, -21, -94, -58, 57, 77, 84, 14, -79, 85, -124, -87, 97, 20, 14, 37, 11, 49, -63, 126, -85, 105, -16, -67, 40, -80, 109, -3, 49, -37, -126, 43, 63, -92, 127, 44, -116, -117)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // 48 bytes of ciphertext, which is three 16-byte blocks.
        val ciphertext = encrypted.copyOfRange(16, 64)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
