/*
 * Decrypts a 32-byte embedded array into a string on each invoke(): the first 16 bytes go to
 * AesDecryptor as the IV, and the rest is decrypted, decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object AesStringDecoderTwo : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-30, -10, -12, 63, -35, -4, 34, -109, -56, 79, 14, -70, 40, -92, -59, -94, -112, 115, 110, -12, -13, 60, -85, 120, 85, -52, 64, 127, 39, 41, 28, -122)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
