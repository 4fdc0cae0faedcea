/*
 * Decrypts the largest blob in this group after Seven, 64 bytes, on every call. It fetches the
 * key, slices the IV, decrypts the ciphertext, wipes the key and trims the UTF-8 result.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderGolfSierra : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-31, -52, -22, -110, -108, -97, -52, -82, 66, -42, -80, -61, 10, -101, 89, 84, -60, -54, 28, -73, -7, 115, 36, -115, 101, 26, -42, 23, -66, 25, 111, 125, 22, -81, -96, 49, -111, 33, -64, -91, -119, 68, 67, 123, 40, 121, -127, 26, -10, 104, -17, 23, 123, -104, 75, -99, -66, -40, -61, -16, 90, 57, -76, 44)
        val key = CipherKeyProvider.obtainKey()
        // The IV comes from the leading 16 bytes, which matches the layout described above the
        // object.
        val iv = blob.copyOfRange(0, 16)
        // Example: 64 − 16 = 48 ciphertext bytes, three 16-byte blocks.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // trim removes whitespace at both ends of the decoded string.
        return String(pt, Charsets.UTF_8).trim()
    }
}
