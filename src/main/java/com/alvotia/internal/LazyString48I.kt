/*
 * Decrypts a fixed 48-byte blob into a string on every invoke call. It uses a CipherKeyProvider
 * key that is wiped after use.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48I : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-40, 72, 80, -56, 18, 125, 29, -94, 62, 108, -66, 41, 96, 86, -46, -12, 58, 101, -75, 77, 28, -2, -15, 28, -72, 79, -21, 50, 52, 43, -102, 45, 37, 1, -1, -15, 8, -14, -42, -119, 77, -19, -86, 110, -41, -16, -111, 87)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Two 16-byte AES blocks follow the IV; the end index must match the blob length.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
