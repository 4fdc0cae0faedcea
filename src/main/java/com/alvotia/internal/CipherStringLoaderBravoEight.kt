/*
 * Decrypts a 48-byte blob on every call. The key is fetched, the IV and ciphertext are sliced,
 * AesDecryptor runs, and the key is then wiped.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderBravoEight : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(24, -72, 20, -102, 48, -89, 95, -75, -99, 119, 46, 51, -123, 8, -95, 126, -43, 119, -118, -105, 119, 39, -98, 88, -93, -25, -26, 51, -7, -2, -71, 95, -68, -47, -54, 12, 11, -89, 101, 88, 86, 18, -97, -116, -118, 16, -35, 100)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: 48 minus the 16-byte IV leaves 32 ciphertext bytes, two 16-byte blocks.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // trim drops leading and trailing whitespace from the decoded text before it is returned.
        return String(pt, Charsets.UTF_8).trim()
    }
}
