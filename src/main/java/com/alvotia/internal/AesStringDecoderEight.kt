/*
 * Supplies one embedded text as a () -> String: each invoke() takes a fresh key from
 * CipherKeyProvider, decrypts the array with AesDecryptor, decodes it as UTF-8 and trims it.
 */
package com.alvotia.internal

object AesStringDecoderEight : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-67, -98, 120, 106, 41, -64, 32, -43, -57, -106, -31, 75, -47, 89, 23, 23, 45, -109, 99, -19, -53, -122, -82, 100, 97, -115, -65, -13, 67, 88, -64, -6, 99, -72, -89, -22, -16, 39, -109, -50, -37, -102, 123, -66, 98, -47, 122, 93)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        // The array is 48 bytes in all, so 32 bytes of ciphertext follow the IV.
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
