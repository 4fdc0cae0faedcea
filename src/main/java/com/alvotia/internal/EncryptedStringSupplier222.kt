/*
 * Each invoke decrypts the embedded bytes with a key from CipherKeyProvider, wipes that key and
 * returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier222 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            56, 92, -51, 60, 66, 51, -1, 49, -14, -25, -44, -42, -109, -33, 95, 21, 118, -106,
            88, -80, 26, 3, -106, 64, -16, 33, 114, 24, 1, 47, 121, -89, 100, -87, 92, -58, -20,
            -69, 4, 5, 5, 117, -64, 2, -28, 18, -92, 114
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
