/*
 * Decrypts the embedded bytes on every invoke and returns them as trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier03 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -24, -127, -66, 86, -125, 36, 44, -27, 103, -109, -115, 95, 29, 17, 113, 115, 4, -8, 30,
            -57, -77, 28, -63, 76, 92, -67, -56, -24, -11, 101, -102, 78
        )
        val cipherKey = CipherKeyProvider.newKey()
        // Of the 32 bytes, the first 16 go to the constructor and the last 16 are decrypted.
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        // Runs only once decrypt has returned.
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
