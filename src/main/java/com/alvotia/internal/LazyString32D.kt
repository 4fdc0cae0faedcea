/*
 * Decrypts a fixed 32-byte blob into a string each time it is invoked. It uses a key from
 * CipherKeyProvider, which is wiped afterwards.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString32D : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(16, -122, -72, -126, -64, 22, 64, -106, -64, -14, -22, 6, -47, -34, -45, 15, 61, -89, -90, -93, -31, -113, -112, -110, 110, -90, -101, 62, -50, -87, -19, -117)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 31 form one 16-byte AES block.
        val ct = blob.copyOfRange(16, 32)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
