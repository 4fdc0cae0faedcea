/*
 * Supplies one constant string on demand by decrypting a 48-byte array whose first 16 bytes are
 * the IV, with a key fetched from CipherKeyProvider.
 */
package com.alvotia.internal

object AesStringDecoderThirteen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-50, -114, -107, 29, -50, 126, -38, -12, -20, 70, -85, 114, -59, -6, -118, -59, -73, 53, -68, 107, -92, 66, 79, -95, -21, 31, -55, -32, 35, 61, 111, 67, -37, -26, -114, -85, 15, -128, 20, 100, -39, -66, -28, -27, 31, 92, -4, 122)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        // The key is wiped after decoding, once it is no longer used.
        key.wipe()
        return out
    }
}
