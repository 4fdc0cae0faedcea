/*
 * Returns a decrypted constant string through invoke(), pairing the embedded array with a key
 * fetched from CipherKeyProvider.obtainKey() that is wiped before returning.
 */
package com.alvotia.internal

object AesStringDecoderEleven : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-119, -12, -25, -73, 36, 115, -10, -21, -71, -66, 99, 55, 44, 21, -53, -82, 106, -60, 55, 125, 40, -39, -20, -96, -70, -20, -120, 39, -102, 26, 85, 94, -9, 42, 47, -89, 39, -110, 49, 18, 36, 80, 118, 88, -64, 90, 37, 54)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        // trim() drops leading and trailing whitespace from the decoded text.
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
