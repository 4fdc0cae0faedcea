/*
 * Each invoke decrypts a 32-byte blob: the IV is split off, the 16-byte remainder is decrypted
 * with the provider's key, and the result is decoded as UTF-8.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderPapaIndia : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(70, 38, 19, -21, 68, 45, -52, -60, 117, -62, 8, -103, -46, -102, -94, -44, 54, 13, 60, 103, 110, 55, 116, 72, -54, -3, 70, -10, 48, 124, -127, -45)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: blob.size is 32, so this copies indices 16 through 31.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // wipe comes after decrypt, once key.bytes is no longer needed.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
