/*
 * Each invoke call fetches a key from CipherKeyProvider, decrypts the embedded bytes with it,
 * wipes the key and returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier02 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -125, 85, 46, -120, 84, 19, -3, -86, 93, 83, -81, -65, -82, 18, -12, 23, 52, 17, -10, -55,
            98, -121, 10, -64, -32, -18, -49, -52, 33, 17, 123, -96, 25, -114, -66, -44, 101, -10, -20,
            15, -45, -118, 43, -76, 28, 46, 46, -68
        )
        val cipherKey = CipherKeyProvider.newKey()
        // Of the 48 bytes, 0 to 15 go to the constructor and the 32 from 16 to 47 are decrypted.
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
