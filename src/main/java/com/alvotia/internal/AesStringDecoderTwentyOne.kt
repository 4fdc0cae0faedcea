/*
 * Provides a decrypted string constant as a () -> String, recomputed on every call from the
 * embedded 48-byte array and a key from CipherKeyProvider.
 */
package com.alvotia.internal

object AesStringDecoderTwentyOne : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-113, -51, 41, 9, 4, -43, -7, 49, 91, -118, 46, 87, 48, 83, 77, 37, -110, -112, 106, 7, -79, -97, -122, -113, -90, -85, 23, 57, 46, -11, 60, 109, 72, -81, 4, 24, -2, -1, -65, 40, 100, -9, -57, 87, 60, -3, 48, -86)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        // The text is decoded as UTF-8 regardless of the platform default, then trimmed.
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
