/*
 * Produces one fixed string per invoke() by splitting its 32-byte array into IV and ciphertext,
 * decrypting with a key from CipherKeyProvider and decoding the result as UTF-8.
 */
package com.alvotia.internal

object AesStringDecoderFifteen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(113, -44, 105, 123, -123, -27, -97, 96, 29, -111, 80, -17, -21, 123, -47, -47, -62, -88, -104, -27, 109, 9, -67, 83, -113, -113, -80, -31, 93, -117, 28, 123)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        // The wipe comes after decoding, once the key is last needed.
        key.wipe()
        return out
    }
}
