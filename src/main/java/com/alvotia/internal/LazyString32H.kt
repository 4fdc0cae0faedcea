/*
 * Decrypts a fixed 32-byte blob into a string each time it is invoked. The key from
 * CipherKeyProvider is wiped after decryption.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32H : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-74, 9, 11, 111, -49, 9, -27, -93, 107, 11, -125, 109, 38, 17, -107, 1, 85, 93, 75, 106, -55, -87, -61, -43, -40, -121, 84, -28, 54, 59, 96, 74)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // The ciphertext is one 16-byte AES block, bytes 16 to 31.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
