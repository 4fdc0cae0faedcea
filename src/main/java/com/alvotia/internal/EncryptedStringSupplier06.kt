/*
 * Each invoke decrypts the embedded bytes using a key from CipherKeyProvider, then wipes it and
 * returns the decoded UTF-8 text trimmed of outer whitespace.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier06 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            114, -105, 20, 66, -51, -60, 102, -118, -60, 26, 51, 77, -11, -18, -3, -9, 11, 68,
            -69, -2, 19, -16, 109, -57, -92, -101, 45, 126, 77, 115, -83, -73, -120, -13, -67,
            32, 40, -56, -29, 32, 96, 67, -50, -44, -125, 120, -92, 62
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
