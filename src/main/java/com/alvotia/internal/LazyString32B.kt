/*
 * Decrypts a fixed 32-byte blob into a string on each invoke call. The key comes from
 * CipherKeyProvider and is wiped after decryption.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32B : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-87, -107, -92, 4, 106, -126, 22, 36, -44, 50, -110, 126, -72, -107, 15, -14, 100, 93, 125, 16, 70, -57, 2, -86, -116, -119, -81, -42, -119, 83, 86, 2)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // The ciphertext is a single 16-byte AES block following the IV.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
