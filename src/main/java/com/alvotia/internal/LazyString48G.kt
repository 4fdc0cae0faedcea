/*
 * Turns a fixed 48-byte blob into a string on each invoke call. It decrypts with a
 * CipherKeyProvider key and wipes that key afterwards.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48G : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-8, 49, 77, -123, 83, 38, 23, 32, 119, 93, 49, 47, 119, 17, 97, -46, -91, -50, -53, 53, -21, -96, 38, -115, 90, 13, -111, -4, -94, -118, -96, -65, 51, -19, -7, -99, 125, -87, -97, -98, -81, -17, -22, -98, -81, -120, 23, -123)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 47 make up two 16-byte AES blocks, ending at the array size.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
