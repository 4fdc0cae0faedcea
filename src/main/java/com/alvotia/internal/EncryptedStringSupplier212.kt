/*
 * Every invoke asks CipherKeyProvider for a key, decrypts the embedded bytes, wipes the key and
 * returns the decoded UTF-8 text with outer whitespace removed.
 */
package com.alvotia.internal

import kotlin.jvm.internal.Lambda

object EncryptedStringSupplier212 : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val input = byteArrayOf(
            -36, 20, 92, -95, 109, 45, -91, -83, 109, -55, -93, 47, -15, 67, 57, -126, 96,
            58, -30, 116, -53, 25, -76, 104, 56, -57, -120, -52, 88, 49, -111, 7, 102, -19,
            35, -73, 54, -69, 82, -54, -87, -53, 6, -78, -9, -95, -54, -30
        )
        val cipherKey = CipherKeyProvider.newKey()
        val result =
            AesDecryptor(cipherKey.bytes, input.copyOfRange(0, 16), null)
                .decrypt(input.copyOfRange(16, input.size))
        cipherKey.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
