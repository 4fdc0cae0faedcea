/*
 * Turns a fixed 32-byte blob into a string on each invoke call. It decrypts with a key from
 * CipherKeyProvider and then wipes that key.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32C : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(97, -87, -122, -14, 96, -77, -89, -16, 1, -93, 99, 60, 40, -80, -81, 48, 5, -44, 76, -19, -82, -83, 34, 30, -100, 113, 55, 121, -50, -123, 24, 87)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // After the 16-byte IV, exactly one AES block of ciphertext is left.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
