/*
 * Each invoke() turns the embedded 48-byte array into a string: the key from CipherKeyProvider and
 * the leading IV build an AesDecryptor, whose output is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object AesStringDecoderNineteen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(1, -104, -30, -19, -112, -97, 80, -34, 56, -22, 116, -99, 119, 65, -116, 84, -31, 42, -19, -15, 2, 74, -111, -99, 53, -109, -43, 84, -13, -52, 26, -99, 47, 76, -82, -49, -108, 73, 53, -116, -101, 87, -17, -115, 104, 25, 63, -110)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        // The end index of copyOfRange is exclusive, so enc.size takes the range through the last
        // byte.
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
