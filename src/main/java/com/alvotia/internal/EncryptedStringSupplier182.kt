/*
 * Each invoke call decrypts the embedded bytes with a key from CipherKeyProvider, wipes it and
 * returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier182 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            44, -27, 114, 8, -122, 43, -46, 72, -1, 93, 11, 114, 32, -31, -86, 29, 34, 104, 2,
            32, 55, -28, -85, 7, -111, -37, 40, 34, 109, -63, 1, 59, -64, 37, 116, -16, 5, 56,
            12, 14, -32, 18, -106, 69, 45, 107, -27, -3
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
