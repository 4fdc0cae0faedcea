/*
 * Turns a fixed 48-byte blob into a string on every invoke call. It decrypts with a
 * CipherKeyProvider key and then wipes it.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48C : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(80, -119, 104, -105, 47, 75, -46, 71, -105, 94, 46, 5, -124, 7, 54, -97, -71, 17, -44, -44, -73, -60, -56, 123, 100, -93, 33, 104, -26, -84, 112, 6, -37, -93, 40, -47, -83, -51, -54, 3, 72, -20, -125, 7, 91, -111, -48, -19)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 47 are two AES blocks. If the blob is resized, this end index must change
        // with it.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
