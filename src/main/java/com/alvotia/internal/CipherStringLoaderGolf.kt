/*
 * Produces text from a 48-byte blob each time invoke runs. CipherKeyProvider supplies the key, the
 * first 16 bytes act as IV, and AesDecryptor handles the rest.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderGolf : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-117, -2, -124, -70, 110, -2, 11, 110, 111, 22, 119, -36, 115, -53, 6, 89, -48, -54, 61, 5, -119, -8, -102, 23, -107, -87, -1, -56, 86, 58, 10, -85, 30, 120, -119, 44, 9, -42, 47, 89, -102, -80, 33, 30, 80, -34, -35, -5)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: ct covers indices 16 to 47, 32 bytes in total.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // wipe is called only once decrypt has produced pt, so the key outlives its single use.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
