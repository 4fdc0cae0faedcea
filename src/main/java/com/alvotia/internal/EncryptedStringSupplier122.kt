/*
 * Decrypts the embedded bytes on each invoke and returns them as trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier122 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -31, 83, -102, 83, 49, 50, 107, 107, 9, 52, 48, 21, 67, -104, -73, -117,
            -87, 65, -100, 21, 75, -63, -124, -107, 9, 40, 70, 32, 35, -115, 56, 82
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
