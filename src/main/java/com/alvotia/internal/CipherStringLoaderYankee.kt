/*
 * Decrypts a 48-byte blob into a string on every invocation. The key is obtained, the IV and
 * ciphertext are split, AesDecryptor runs, the key is wiped and the text is trimmed.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderYankee : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-105, 116, -47, -56, -33, -87, 75, 122, 120, 56, -126, 30, -22, -105, 100, -105, -25, -95, 77, 44, 98, 41, -55, -79, -118, -12, -59, 8, 8, 9, 14, 52, 115, -84, 106, -39, 62, 72, 23, 122, 14, -89, -103, -58, -11, -54, 33, -26)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: 48 − 16 leaves 32 ciphertext bytes, indices 16–47.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // The explicit UTF-8 charset, followed by trim, fixes both the decoding and the
        // surrounding whitespace of the result.
        return String(pt, Charsets.UTF_8).trim()
    }
}
