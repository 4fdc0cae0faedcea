/*
 * Each call decrypts a 48-byte embedded array, takes its first 16 bytes as the IV, and returns the
 * UTF-8 plaintext trimmed; the key from CipherKeyProvider is wiped before the return.
 */
package com.alvotia.internal

object AesStringDecoderSix : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-42, -34, 9, 112, -39, -88, -6, -66, -107, -120, -16, -4, -113, -68, -120, -12, -59, -124, 44, -104, -42, -92, 115, 17, 83, 79, 4, -111, 13, 44, -104, -128, -41, 86, 28, -52, -44, -125, 103, 119, -81, -45, 2, 50, 35, -11, 106, 69)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
