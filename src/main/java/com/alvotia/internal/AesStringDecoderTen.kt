/*
 * Decrypts its embedded array with AesDecryptor and a key from CipherKeyProvider each time it is
 * invoked, returning trimmed UTF-8 text; no result is kept between calls.
 */
package com.alvotia.internal

object AesStringDecoderTen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(78, 20, 44, -48, -70, -16, 115, 78, -35, -81, 57, 1, 122, -88, 89, -78, 44, -82, -63, 91, -38, 102, 65, -87, -39, 58, 70, 18, 106, 113, 29, 49)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
