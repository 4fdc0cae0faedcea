/*
 * Returns one embedded string by decrypting a 64-byte array, 16 bytes of IV and 48 of ciphertext,
 * with a freshly obtained key that is wiped before the string is returned.
 */
package com.alvotia.internal

object AesStringDecoderTwelve : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-39, -36, 109, 42, 14, 0, 26, -104, 46, -63, 118, -102, 31, 114, 122, -38, -73, -45, -1, -114, 23, -70, 79, 126, -109, -25, -73, -58, 90, -67, -15, 57, 18, -81, -58, 64, 102, -53, 75, -105, 19, -101, -82, 98, 51, 39, -90, 107, 121, -125, -21, 122, -106, -37, -120, -82, 81, 88, -62, 81, 7, 127, 9, 99)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        // trim() strips whitespace at both ends of the decoded text.
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
