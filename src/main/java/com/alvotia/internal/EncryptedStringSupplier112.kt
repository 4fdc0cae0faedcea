/*
 * Every invoke decrypts the embedded bytes with a key from CipherKeyProvider, wipes the key and
 * returns the decoded UTF-8 text without outer whitespace.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier112 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            14, 54, -65, -99, -29, -119, -85, 4, -103, -124, -55, -67, 95, 126, 67, -97, -78, 46,
            -13, -65, -79, -59, -109, -116, -5, -111, -118, -28, -92, 44, -115, -1, 97, 2, 88,
            93, -119, 3, -125, 64, 31, 18, 81, -1, -46, -27, 38, -42
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
