/*
 * Decrypts a 32-byte blob per call: a 16-byte IV followed by one ciphertext block, decoded as
 * UTF-8 and trimmed.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderLimaSierra : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-21, -33, 10, 85, -14, -109, -77, -52, -79, -72, -81, 104, 78, 39, 111, -90, -128, 59, -111, 71, -95, 112, 20, 75, 69, -33, 117, -101, -11, 39, 84, 97)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: 32 − 16 = 16, so ct is a single block, indices 16–31.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // The key is wiped only after decrypt has returned.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
