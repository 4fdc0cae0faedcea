/*
 * Decrypts a fixed 32-byte blob into a string each time it is invoked. It fetches a key from
 * CipherKeyProvider and wipes it afterwards.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32F : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-126, 37, -118, -71, 127, 124, -19, 28, 56, 91, 59, 12, 6, -39, 52, 55, -121, 108, 102, 104, 61, -73, -120, 105, -111, 61, 97, 68, 28, 44, 31, 126)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 31 hold a single 16-byte AES block.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
