/*
 * Decrypts a fixed 48-byte blob into a string on each invoke call. It pairs a CipherKeyProvider
 * key with the leading IV, then wipes the key.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48E : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-32, 53, -41, 71, 3, 119, 24, 61, 38, 64, 71, -71, -122, -27, -20, -107, -52, -125, -5, -10, -24, 35, -112, 83, -13, 122, 97, -17, 60, -17, 105, 73, 114, -71, -92, 122, -53, 69, 2, 32, -27, -55, -16, -45, 7, 3, 70, 113)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 47 hold two 16-byte AES blocks.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
