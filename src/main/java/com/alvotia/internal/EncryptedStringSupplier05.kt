/*
 * Decrypts the embedded bytes with a key fetched on each call, wipes that key afterwards and
 * returns the result as trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier05 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -102, -6, -47, 31, 58, -23, 96, -84, 71, 86, -112, -8, -49, -4, -126, -93, 19, -73,
            104, 124, 121, 101, 118, 48, 119, 120, 125, 119, 36, 89, 115, 50, -122, 10, 51, 83,
            -48, 70, -60, 24, 68, 31, -41, 96, -94, -119, -75, -66, 80, 44, 0, -115, 30, -34,
            100, 33, 105, -103, -18, 47, -110, -81, -50, -94
        )
        // Nothing is kept between calls, so each invoke asks for its own key.
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
