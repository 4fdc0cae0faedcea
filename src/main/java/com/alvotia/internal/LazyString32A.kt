/*
 * Decrypts a fixed 32-byte blob into a string each time it is invoked. It fetches a key from
 * CipherKeyProvider and wipes it after decryption.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32A : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(64, -32, 30, -98, 54, 3, 78, -97, 122, -111, -70, 53, 25, -97, -120, -118, 19, -10, 47, 48, -109, -85, -48, -59, -126, -45, 24, 126, 87, -58, -3, 92)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // One 16-byte AES block of ciphertext remains after the IV.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
