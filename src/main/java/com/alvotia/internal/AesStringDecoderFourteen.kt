/*
 * Returns one embedded text decrypted on demand: a 32-byte array splits into a 16-byte IV and 16
 * ciphertext bytes, which are decrypted with a key from CipherKeyProvider.
 */
package com.alvotia.internal

object AesStringDecoderFourteen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(112, -90, -6, -2, -83, -87, -77, -1, 123, 109, -76, -13, 55, 4, -1, 9, 85, 21, -10, 12, 99, -26, -103, 102, 78, -42, 109, 90, -73, -81, 41, 1)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        // Surrounding whitespace, if any, is removed before returning.
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
