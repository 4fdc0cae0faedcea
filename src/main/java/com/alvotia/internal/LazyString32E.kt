/*
 * Decrypts a fixed 32-byte blob into a string on every invoke call. The key comes from
 * CipherKeyProvider and is wiped after use.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32E : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(117, 69, -95, -14, 43, -20, 105, -45, 46, -47, -55, -31, 15, -81, 88, 76, 79, -128, 114, 27, 27, 56, 113, 125, 38, -56, 106, -6, -23, 69, 48, -119)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // The ciphertext is one 16-byte AES block, ending at the blob length.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
