/*
 * Decrypts a fixed 48-byte blob into a string every time it is invoked. The key from
 * CipherKeyProvider is wiped once decryption returns.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48F : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(29, 113, -57, -74, 59, -10, 90, -109, 37, 32, 93, 92, 121, -109, -63, 94, -43, 38, 123, -124, -9, 118, 102, 70, -26, 95, -51, -45, -8, -56, 42, 91, 15, 13, 74, -25, 32, -64, -124, 104, 60, 95, -16, -39, 13, -100, -103, -109)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Two AES blocks remain after the IV; index 48 is the blob's full length.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
