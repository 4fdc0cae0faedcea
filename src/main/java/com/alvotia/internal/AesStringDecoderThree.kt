/*
 * Turns its embedded 48-byte array into text on each invoke(): an AesDecryptor is built from the
 * key and IV and decrypts the remaining 32 bytes, and the result is decoded and trimmed.
 */
package com.alvotia.internal

object AesStringDecoderThree : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-51, -20, 32, 19, -119, 35, -87, -73, 13, -29, 57, -65, 69, 99, 24, -69, -100, 57, 83, 49, -61, -61, 48, 104, -9, 65, 90, 65, 31, -56, 55, 119, 51, 5, 79, 2, 61, 47, 119, 64, -118, -10, -32, 33, -42, -7, -28, -57)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
