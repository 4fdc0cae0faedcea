/*
 * Each invoke decrypts the embedded bytes with a newly requested key, then returns them as trimmed
 * UTF-8 text.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier162 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -88, -112, -106, 20, -28, 120, -73, -9, -20, 27, -20, 64, -5, 91, -63, 22, 16,
            -13, 82, -70, -4, 49, 47, -41, 16, 3, 32, 7, -22, -27, 2, -128
        )
        val cipherKey = CipherKeyProvider.newKey()
        // Of the 32 bytes, the first 16 go to the constructor and the last 16 are decrypted.
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        // Outer whitespace is removed.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
