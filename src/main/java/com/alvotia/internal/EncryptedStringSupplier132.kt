/*
 * Each invoke asks CipherKeyProvider for a key, decrypts the embedded bytes, wipes the key and
 * returns the UTF-8 result with outer whitespace removed.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier132 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -95, -46, 62, -86, -62, 26, 17, 75, 9, -35, -113, -87, 100, 30, 38, -122, -36, 33, 56,
            -115, -98, 42, -24, -19, 91, 19, -3, 109, 117, 28, -68, -23, 7, 40, -9, -62, -52, -63,
            -97, 27, 87, 26, -20, 114, 73, 35, -89, -65
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
