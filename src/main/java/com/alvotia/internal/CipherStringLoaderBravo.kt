/*
 * Decrypts one embedded 80-byte blob into text each time it is invoked, without caching. It gets a
 * key from CipherKeyProvider, decrypts with AesDecryptor, then decodes the result as UTF-8.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderBravo : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-88, -51, -26, -33, -91, -114, 7, 39, 89, 68, -25, -23, -25, -120, -14, -85, -83, 3, 111, -75, 118, 107, 123, 10, 110, -47, -15, 60, -125, 3, 83, 53, -119, -17, -43, 30, 72, 74, -105, 111, 111, -58, 111, -110, -81, -79, -126, -79, 12, 54, -104, 30, 39, -29, 8, 117, -18, -128, 119, -60, 20, 80, 69, -53, 107, -53, 105, 5, -75, -126, 102, -98, 11, -98, 17, 115, 5, 40, -45, -100)
        val key = CipherKeyProvider.obtainKey()
        // Example: 80 bytes give a 16-byte IV (indices 0–15) and 64 ciphertext bytes (indices
        // 16–79).
        val iv = blob.copyOfRange(0, 16)
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // wipe runs only after decrypt has returned, so key.bytes stays available until decryption
        // ends.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
