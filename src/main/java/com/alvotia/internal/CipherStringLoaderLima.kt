/*
 * Returns the decrypted text of a 48-byte blob. Each call obtains a key, splits IV and ciphertext,
 * decrypts, wipes the key and trims the result.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderLima : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-122, 52, -92, -89, -120, -91, -12, 37, -117, 19, -108, -1, 5, -117, 33, -115, -113, 124, 39, 83, 94, -21, -82, 114, -46, 11, 68, 122, -26, -72, -7, 92, -51, 48, 3, -13, -19, 46, 68, 41, 84, 7, 68, -34, 51, -73, 118, 9)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: ct spans indices 16 to 47, which is 32 bytes or two blocks.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // Wiping follows decryption because AesDecryptor needs key.bytes while it runs.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
