/*
 * Turns an embedded 32-byte blob into a string on every call, using a freshly obtained key that is
 * wiped after AES decryption.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderOscar : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(41, 100, 98, 109, 104, 100, 52, 63, 55, 67, 76, -29, -124, 78, 45, 22, 39, -62, 33, 97, 3, -82, -85, -109, -41, 20, 8, -49, -54, 26, 25, 76)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: ct is indices 16–31, 16 bytes in total.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // trim removes surrounding whitespace from the decoded string.
        return String(pt, Charsets.UTF_8).trim()
    }
}
