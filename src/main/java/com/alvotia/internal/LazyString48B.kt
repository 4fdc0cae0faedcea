/*
 * Decrypts a fixed 48-byte blob into a string each time it is invoked, with no caching. The
 * CipherKeyProvider key is wiped afterwards.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48B : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(71, 21, 70, 90, 45, 89, 9, 26, 3, -81, 41, 26, 78, -57, -14, -10, -14, 34, -104, 91, 26, 14, -104, -117, -80, -58, 114, 64, -15, 22, -7, -123, -50, 83, 2, -60, -109, -44, -102, -1, 110, -52, 73, 37, 57, 51, 23, 98)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Two 16-byte AES blocks of ciphertext follow the IV, ending at index 48.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
