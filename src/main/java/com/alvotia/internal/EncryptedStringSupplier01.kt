/*
 * Decrypts the embedded bytes each time invoke runs and returns them as trimmed UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier01 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -73, -13, 94, -111, 39, -111, -15, 44, -54, -22, 111, 92, -9, -53, -7, 17, -66, 98, -105,
            -74, -46, -120, 40, -103, 24, 15, -74, -30, 1, -29, -126, 50
        )
        val cipherKey = CipherKeyProvider.newKey()
        // Of the 32 bytes, 0 to 15 go to the constructor and 16 to 31 are what decrypt receives.
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        // Whitespace at either end of the decoded text is dropped.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
