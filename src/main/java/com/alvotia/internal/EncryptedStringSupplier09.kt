/*
 * Decrypts the embedded bytes each time invoke runs and returns them as trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier09 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            55, 117, 36, 102, 71, -117, 53, -79, 107, 2, 80, -98, 124, -127, -57, 63, -5, -74, 7,
            -7, -105, 35, -107, 62, 108, -34, -47, 27, -103, -63, 81, 83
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
