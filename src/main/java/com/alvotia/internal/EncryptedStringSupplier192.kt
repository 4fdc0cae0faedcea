/*
 * Decrypts the embedded bytes each time invoke runs and returns them as trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier192 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            117, 105, -95, 114, -49, 125, -6, -106, -117, -6, 112, -103, -71, 103, 17, 14, 104,
            -79, 77, 80, -10, 28, 18, 84, -23, -36, -16, 120, -15, -28, -99, -90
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
