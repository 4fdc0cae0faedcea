/*
 * Turns a fixed 32-byte blob into a string by slicing off the IV, decrypting the rest with a
 * freshly obtained key and decoding it as UTF-8.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderIndia : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-65, -86, -43, -110, -53, -74, 65, 43, -38, -81, 104, 55, 42, 19, 48, -104, -17, -64, 109, -81, -123, -99, 41, -61, -84, 46, -99, 120, -61, 87, -77, 42)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: the ciphertext is indices 16–31, one 16-byte block.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // The key is wiped only after its bytes have gone to AesDecryptor and pt has been
        // returned.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
