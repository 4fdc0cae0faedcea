/*
 * Decrypts the embedded bytes with a key fetched per call and returns the result as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier152 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            3, -80, 26, 117, 28, -26, 94, 59, -123, 69, -59, -66, 120, -128, -77, 53, -128, -22,
            23, -42, 112, 12, -43, -33, 85, 69, -108, -38, -84, 28, -69, 97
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
