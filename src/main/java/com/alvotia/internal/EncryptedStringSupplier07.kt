/*
 * On every invoke, decrypts the embedded bytes with a freshly requested key and returns the
 * trimmed UTF-8 result.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier07 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            73, 79, 103, 44, 16, 43, -98, -12, 71, -69, 5, 103, -21, 54, 43, -8, 73, -39, -56, 74,
            -105, 64, 85, 94, 47, -77, 31, 34, 37, 101, 33, 90, -114, 58, -91, -84, 95, -89, 95,
            -67, 51, -48, -73, -86, -98, 32, -31, -34
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        // Called only after decrypt has returned.
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
