/*
 * Each invoke call fetches a key from CipherKeyProvider, decrypts the embedded bytes, wipes the
 * key and returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier102 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            64, 19, -125, 55, 82, 75, 48, -116, 61, 89, -44, 92, 3, -117, 14, 65, -86, -120,
            -122, 11, -115, -121, 59, -38, 38, 28, 45, 78, -19, -2, 81, 117, 127, -114,
            -27, -18, 84, 104, 53, 39, 20, -26, 69, -11, 41, -41, -67, -51
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        // Outer whitespace of the decoded text is removed.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
