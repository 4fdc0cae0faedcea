/*
 * Each invoke() decrypts the embedded array into a trimmed UTF-8 string; the key comes from
 * CipherKeyProvider.obtainKey() and is wiped once the output exists.
 */
package com.alvotia.internal

object AesStringDecoderFour : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-39, 25, -112, -77, 108, 126, -2, -51, -5, 45, 102, -99, 66, 15, 83, -7, 126, -23, 42, 90, 34, -104, -124, -70, -88, 60, 124, 115, 13, -128, -32, 123, 56, 97, -83, 89, 59, 24, 85, -85, 104, 81, 122, -92, 18, 98, -9, -117)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        // With 48 bytes, indices 16 through 47 form the ciphertext.
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
