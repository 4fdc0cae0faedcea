/*
 * Turns a fixed 32-byte blob into a string on each invoke call. It decrypts with a
 * CipherKeyProvider key and then wipes that key.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32G : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(38, -72, -114, 59, 22, 75, -108, 100, -38, 47, 90, -125, -73, 30, -36, 54, -10, -79, -90, -9, 52, -97, -121, -21, 59, -85, -120, -72, -115, -128, -11, -39)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // One 16-byte AES block follows the IV; the end index equals the array size.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
