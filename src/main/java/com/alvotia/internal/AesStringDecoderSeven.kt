/*
 * Decrypts a 32-byte embedded array into a trimmed UTF-8 string on each invoke(), using a key
 * obtained from CipherKeyProvider and built into an AesDecryptor with the array's IV.
 */
package com.alvotia.internal

object AesStringDecoderSeven : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-3, 101, 33, -2, 112, -17, -81, -87, -104, -46, -71, -78, -1, 99, -35, 37, 121, 52, 40, 76, -67, -74, -5, -104, -53, 81, -63, 75, -45, -21, 96, 97)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
