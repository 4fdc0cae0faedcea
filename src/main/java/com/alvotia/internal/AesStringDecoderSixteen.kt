/*
 * Returns a fixed string decrypted from a 32-byte array of 16 IV bytes and 16 ciphertext bytes,
 * with the key from CipherKeyProvider and the output decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object AesStringDecoderSixteen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(83, 18, 20, -14, 85, 21, -72, 102, 57, -45, -44, 95, -123, -30, -89, -51, 1, -18, -81, 7, 67, -45, 101, -25, -126, 62, -32, -30, -78, -31, -71, -41)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
