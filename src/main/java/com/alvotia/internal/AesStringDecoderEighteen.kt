/*
 * Decrypts its embedded byte array with a key from CipherKeyProvider and returns the UTF-8 text
 * with surrounding whitespace trimmed; nothing is cached, so every call decrypts again.
 */
package com.alvotia.internal

object AesStringDecoderEighteen : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(31, 111, 73, -32, -109, 115, -101, 13, 48, 126, 46, 95, 110, 73, -72, -79, -52, 88, 127, -90, -1, 94, 57, -74, 86, -97, 29, -123, -96, -80, 72, 53)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        // The 32-byte array leaves 16 bytes of ciphertext after the IV.
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
