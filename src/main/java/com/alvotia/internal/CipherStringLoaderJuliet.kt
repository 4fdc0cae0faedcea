/*
 * Each call decrypts a 48-byte blob from scratch. The key is obtained, the IV and ciphertext are
 * split, AesDecryptor decrypts, the key is wiped and the trimmed text is returned.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderJuliet : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(84, -1, 50, 88, 110, 39, -14, -45, 18, 93, 39, -105, 52, -92, -7, 0, 11, 9, 29, -11, -99, 96, -96, 126, 122, -67, 86, 29, -50, -62, 34, 57, -115, -120, 49, 122, -32, -42, 78, -21, -53, -128, 14, -97, 48, 120, -126, 49)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: 48 bytes leave 32 bytes of ciphertext after the 16-byte IV.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // The UTF-8 charset is passed explicitly, so decoding does not depend on the platform
        // default.
        return String(pt, Charsets.UTF_8).trim()
    }
}
