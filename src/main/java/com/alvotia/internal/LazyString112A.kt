/*
 * Decrypts a fixed 112-byte blob into a string on every invoke call, with no caching. The key
 * comes from CipherKeyProvider and is wiped once AesDecryptor returns.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString112A : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-109, 56, -12, 55, -84, -61, -36, 17, -96, -83, 9, -102, -112, 17, 50, 104, 102, -113, 111, -61, 108, -88, 19, 97, -102, 56, -106, 93, -48, -36, 20, -111, 106, -42, -122, 37, 41, -59, -95, -37, -119, 80, -74, 25, -30, 119, -25, -83, -55, 15, -128, -44, -48, 88, 93, -15, -6, -112, 11, -118, -60, 125, -47, -7, 15, -63, 93, -82, 101, -2, -126, -65, 36, 43, -118, -55, -66, 45, 114, 35, 78, 8, 91, 120, 88, 97, 52, 10, 28, -39, -117, 114, -36, -95, -86, -99, 32, -44, -32, 71, 16, -57, -83, -95, 1, 49, 24, -51, -90, -39, 40, -13)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 111 are six 16-byte AES blocks. The end index must match the array size, or
        // copyOfRange throws.
        val ct = blob.copyOfRange(16, 112)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        // The plaintext is decoded as UTF-8, then surrounding whitespace is stripped.
        return String(pt).trim()
    }
}
