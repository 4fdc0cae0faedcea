/*
 * Returns one embedded string by decrypting its 96-byte array on each invoke(): the leading 16
 * bytes serve as the IV and the remaining 80 as ciphertext, with a key from CipherKeyProvider that
 * is wiped afterwards.
 */
package com.alvotia.internal

object AesStringDecoderOne : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-48, 19, -24, -102, 77, 62, 84, -43, 94, 54, -99, 22, 107, 20, -84, 7, -19, -102, 15, 92, 123, 88, 76, 17, -97, -25, 34, 35, -42, -18, 19, -87, 29, -124, -19, 89, -87, 40, -23, 39, -41, -61, 120, 99, 103, -88, 98, -79, -2, -58, -106, 94, -53, 96, 26, -1, -35, 56, -34, 41, 123, -76, -67, 76, 85, -95, 44, -76, 8, 48, 3, 59, 11, 32, 81, -79, -45, -4, 41, 70, 0, -96, 111, 0, 102, -21, -12, 36, 59, -114, -112, 115, -128, -116, 74, 36)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        // Whitespace at either end is trimmed off the UTF-8 text.
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
