/*
 * Decrypts a 32-byte blob per invocation. The key is obtained fresh, used once by AesDecryptor and
 * then wiped, and the trimmed text is returned.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderEleven : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(94, -2, 36, 85, -122, -81, 12, 61, -27, 118, -102, 0, 0, -98, 54, -98, 33, 47, 75, -80, 32, -94, 78, 65, -19, -12, -80, -54, 115, -108, 47, 68)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: ct is indices 16–31, a single 16-byte block that follows the IV.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // The returned string has its surrounding whitespace removed by trim.
        return String(pt, Charsets.UTF_8).trim()
    }
}
