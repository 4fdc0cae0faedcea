/*
 * Every invoke fetches a key, decrypts the embedded bytes with it, wipes the key and returns the
 * UTF-8 text with outer whitespace removed.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier08 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -83, -91, 40, 33, -101, -14, -123, -43, -55, 54, 79, -85, -51, -95, -69, 39, -109, -52,
            91, 105, -63, 71, 113, -27, -38, 58, -38, -30, 23, -8, 0, -4, -123, 40, -21, -63, -81,
            98, -91, 96, -95, -74, -105, 9, -50, -15, 11, 48, -85, -123, 58, -75, 105, -5, -51, -61,
            98, -8, -88, 72, -128, -78, -100, 110
        )
        // Requested anew on each call, since the object holds no state.
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
