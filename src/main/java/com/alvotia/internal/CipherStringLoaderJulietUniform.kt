/*
 * Decrypts a 48-byte blob into text on each invocation and keeps no state. The key from
 * CipherKeyProvider is used once and then wiped.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderJulietUniform : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-122, 51, 115, 70, -81, 16, 3, -70, 50, -111, 36, 67, -43, -52, 87, -6, 51, 35, 25, 50, -54, -83, -63, 110, -14, -106, 59, -79, -105, 8, -94, -65, -86, -112, 35, -113, -57, 73, -117, -63, 96, -109, -52, -102, -13, -91, -128, -70)
        val key = CipherKeyProvider.obtainKey()
        // Example: indices 0–15 form the IV; copyOfRange excludes index 16.
        val iv = blob.copyOfRange(0, 16)
        // This holds the remaining 32 bytes, indices 16–47.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // trim drops leading and trailing whitespace from the plaintext.
        return String(pt, Charsets.UTF_8).trim()
    }
}
