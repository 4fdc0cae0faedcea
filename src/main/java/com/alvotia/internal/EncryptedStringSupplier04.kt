/*
 * Every invoke asks CipherKeyProvider for a key, decrypts the embedded bytes, wipes the key and
 * returns the UTF-8 text with surrounding whitespace removed.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier04 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            9, 69, 37, 15, 25, 39, 80, 55, -11, 126, 18, 38, -117, -103, 44, 124, 43, 29,
            -117, -1, 2, 3, -18, -103, 30, 59, -24, 113, 111, -123, -39, -104, -80, -17,
            -17, 42, 44, -120, 75, -54, -24, 118, 121, 41, -23, -55, -93, 22
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
