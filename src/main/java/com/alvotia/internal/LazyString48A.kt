/*
 * Decrypts a fixed 48-byte blob into a string on each invoke call. It uses a key from
 * CipherKeyProvider that is wiped after decryption.
 */
package com.alvotia.internal

import kotlin.jvm.functions.Function0

object LazyString48A : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(87, 79, -21, -13, -45, 23, -97, 13, -110, -40, 55, 38, -79, 18, -6, 55, 86, 125, 22, 61, -5, -5, -43, -37, 90, -48, 56, 89, 125, 106, -48, 112, -107, 92, 126, -65, -44, 88, 27, -89, -4, -67, -13, -113, 27, -124, 102, 46)
        val km = CipherKeyProvider.acquireKey()
        // Blob layout: 16-byte IV followed by the ciphertext
        val iv = blob.copyOfRange(0, 16)
        // Bytes 16 to 47 form two 16-byte AES blocks. The end index must equal the blob length.
        val ct = blob.copyOfRange(16, 48)
        val pt = AesDecryptor(km.bytes, iv, null).decrypt(ct)
        km.wipe()
        return String(pt).trim()
    }
}
