/*
 * Provides one constant as a () -> String, decrypting its embedded array afresh on each call with
 * a key from CipherKeyProvider.obtainKey().
 */
package com.alvotia.internal

object AesStringDecoderSeventeen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(74, 99, -57, 53, -13, -19, 97, 0, 79, 53, -114, 9, -61, 110, -86, -20, -90, 107, 14, -28, 71, -33, 108, -67, -41, -34, 19, -38, 67, 100, -90, 18, 69, -91, 88, 50, -42, -26, -92, -108, -95, 100, 24, -99, 6, 4, 71, 70)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        // Of the 48 bytes, indices 16 through 47 are ciphertext.
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
