/*
 * Every invoke fetches a key from CipherKeyProvider, decrypts the embedded bytes, wipes the key
 * and returns the UTF-8 string trimmed of outer whitespace.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier172 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -30, -124, 30, -82, 47, 108, 101, -94, 104, -38, -91, -80, 5, -58, 14, -9, 16,
            -47, 67, -23, -88, -82, -2, 8, 6, 88, 87, -95, -108, -8, 90, -65, -86, 89, 100,
            62, -1, 36, -78, -94, 38, -53, 58, -122, 37, 82, 109, 43
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
