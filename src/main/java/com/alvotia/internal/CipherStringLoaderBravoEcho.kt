/*
 * Each invoke fetches a fresh key, splits the 48-byte blob into IV and ciphertext, decrypts it and
 * returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderBravoEcho : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(115, -19, -27, 99, -127, 121, 53, 32, 50, 61, -4, 63, 13, 5, 53, 66, -11, -80, 23, -68, 49, -13, -63, 58, 70, -6, 123, 66, 101, 116, 38, 11, -102, 32, -68, -110, 73, 20, -35, -124, 121, 3, 97, 20, -73, 106, 10, -115)
        val key = CipherKeyProvider.obtainKey()
        // Example: the IV is the first 16 bytes; copyOfRange's end index is exclusive, so index 16
        // starts the ciphertext.
        val iv = blob.copyOfRange(0, 16)
        // Example: the remaining 32 bytes, indices 16 through 47, are the ciphertext.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
