/*
 * Decrypts a fixed 48-byte blob into a string each time it is invoked. The key is fetched from
 * CipherKeyProvider and wiped after use.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48D : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-90, -67, -23, 77, 49, -1, -51, 120, 107, -83, -68, 103, 47, -12, 38, 103, -113, -116, 83, -69, 4, 87, 54, -81, -109, -85, -63, 35, -68, -100, -43, -33, 42, -3, 118, 95, 102, 11, -7, 53, -9, -27, 117, -80, 121, -48, 93, 62)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // The ciphertext is two 16-byte AES blocks, stopping exactly at the array size.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
