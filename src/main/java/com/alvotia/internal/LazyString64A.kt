/*
 * Decrypts a fixed 64-byte blob into a string on every invoke call, with no caching. The
 * CipherKeyProvider key is wiped once AesDecryptor returns.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString64A : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(106, 107, -46, -113, 89, 98, -95, 98, 107, -85, 108, -60, 106, -71, 10, 41, -66, 77, -30, 108, -8, 54, 64, 77, 31, -87, -80, 92, 78, -122, -9, 89, -109, 56, -49, -3, -82, -64, 123, -111, 5, -12, -9, 112, -55, 25, 7, -110, 90, -62, -24, 2, -101, 43, 77, 114, 64, 11, -28, -65, 3, 113, -4, 102)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 63 are three 16-byte AES blocks. The end index equals the blob length, or
        // copyOfRange throws.
        val ct = blob.copyOfRange(16, 64)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
