/*
 * Returns the plaintext of a 48-byte blob, recomputed on every call. The IV is sliced off, the
 * 32-byte remainder is decrypted, and the key is then wiped.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderUniform : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-95, 70, -126, -19, 98, 51, 23, -37, 71, 15, 64, 23, -113, -88, -35, 127, -25, 74, 77, 67, -31, -61, -128, -31, 70, -75, 123, 43, -15, -55, -112, 98, -40, 45, 45, 28, 23, 50, 118, -106, -94, 26, 75, 72, -105, -10, 116, 105)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: indices 16–47 give 32 ciphertext bytes, two 16-byte blocks.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // trim removes leading and trailing whitespace before the string is returned.
        return String(pt, Charsets.UTF_8).trim()
    }
}
