/*
 * Decrypts the largest blob here, 112 bytes, each time it is invoked. It fetches a key from
 * CipherKeyProvider, uses the first 16 bytes as IV, decrypts the rest with AesDecryptor, wipes the
 * key and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderSeven : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-116, 3, -34, -125, -33, 81, 94, 107, -26, -10, -121, 112, -5, -70, -46, 118, 68, -102, -122, 83, 117, 88, -29, 94, -17, 60, -17, 34, 10, -49, -22, 73, -26, 109, -112, -72, -62, -82, 68, 102, 100, -113, -113, -63, 55, -64, -16, 107, 11, 75, 70, -74, 56, 109, 27, 80, -3, 118, -117, 83, -124, -44, 102, 81, -20, -116, 119, -82, 11, -69, 1, -96, 109, -118, 98, 114, 107, -127, 62, 81, 15, 1, -72, -36, -28, -127, -22, 122, -95, -52, -43, -113, 83, 75, 82, 119, -118, 74, 110, 60, 39, 26, -105, -75, -24, -102, -48, 89, 54, 7, -83, -53)
        val key = CipherKeyProvider.obtainKey()
        // The IV is always the leading 16 bytes, whatever the blob length.
        val iv = blob.copyOfRange(0, 16)
        // Example: 112 − 16 = 96 ciphertext bytes, six 16-byte blocks, copied from indices 16–111.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // The key is wiped only after decrypt has produced pt.
        key.wipe()
        // trim strips whitespace at both ends of the decoded text.
        return String(pt, Charsets.UTF_8).trim()
    }
}
