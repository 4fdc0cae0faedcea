/*
 * Decrypts the embedded bytes every time invoke runs and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier142 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            102, 73, 33, -12, -74, -118, -80, 20, 91, 126, 52, -78, 61, -82, 62, -39, 127,
            -71, 42, 40, -2, 82, -91, 107, 74, -67, -94, -35, 55, 38, 81, -112
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        // Whitespace at either end is dropped.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
