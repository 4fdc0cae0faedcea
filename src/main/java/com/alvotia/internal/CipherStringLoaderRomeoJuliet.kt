/*
 * Produces text from a 32-byte blob on every call. The key is fetched, used by AesDecryptor and
 * wiped, and the output is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderRomeoJuliet : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-70, 113, 35, 34, -121, 76, -64, -114, -92, 51, 24, -28, -21, -116, 64, -39, -53, -88, 31, -70, -118, 107, 76, -88, -22, -116, 17, 86, 10, -47, -49, -27)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: 32 bytes minus the 16-byte IV leave one 16-byte ciphertext block.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // The explicit UTF-8 charset keeps decoding independent of the platform default.
        return String(pt, Charsets.UTF_8).trim()
    }
}
