/*
 * Decrypts the embedded bytes with a key fetched per call and returns the result as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier202 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -73, 47, -15, 109, 104, 121, 11, 61, -46, 31, 34, 32, 113, -71, -41, -67, -67,
            123, -107, 10, -31, -82, -46, -50, -2, 61, -128, 116, 36, 47, -79, -62
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        // Runs only once decrypt has returned.
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
