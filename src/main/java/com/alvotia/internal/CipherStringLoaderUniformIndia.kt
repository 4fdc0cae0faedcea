/*
 * Turns a 32-byte blob into text on each call by splitting off the IV, decrypting one 16-byte
 * block and decoding it as UTF-8.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderUniformIndia : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-82, 71, -118, -39, 37, 59, 47, -67, 23, -111, -16, -100, 86, 45, 89, -49, 24, -10, 13, 88, -10, -40, 58, 66, 73, 125, -71, -88, -21, 72, -118, -98)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: blob.size is 32, so ct holds indices 16 through 31.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // wipe is called once decrypt has returned the plaintext.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
