/*
 * Decrypts a fixed 48-byte blob into a string each time it is invoked, with no caching. The key is
 * wiped after decryption.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48H : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(64, -18, -128, 80, -123, -88, 77, 40, 51, -43, 10, -23, -93, -24, -88, 26, 94, -29, 19, 17, -121, 28, -119, -79, -15, -90, 75, -75, 33, 78, -46, -17, -9, -1, 109, -26, 42, -34, 36, -42, -121, -112, -117, 37, -104, -84, 89, 21)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // The ciphertext spans two 16-byte AES blocks, from index 16 up to 48.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
