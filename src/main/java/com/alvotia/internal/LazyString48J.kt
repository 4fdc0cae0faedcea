/*
 * Decrypts a fixed 48-byte blob into a string each time it is invoked. It fetches a key from
 * CipherKeyProvider and wipes it afterwards.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48J : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-56, -42, -49, -18, 60, -82, -119, 31, 70, -107, -102, -30, -54, 45, -65, -88, -31, 62, -109, -25, -44, 104, 77, -38, 9, 9, -49, 31, -80, 32, -18, 116, -89, 68, 51, 26, 91, -54, 23, 85, 90, -80, 45, 18, -117, 122, -108, 22)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 47 form two AES blocks, ending at the array size.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
