/*
 * Produces one constant string on each invoke call. It recomputes the string every time by
 * decrypting bytes 16 to 31 of the literal under the session key.
 */
package com.alvotia.internal

internal object ConstantStringDecoder06 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -80, -110, -81, -59, -35, 56, -79, 23, 15, 50, 124, -128, -73, 114, 4, -23,
            -111, 19, -71, 62, 105, 1, 67, -43, -66, 122, 19, -25, 32, 35, 42, 56
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        // The wipe comes after decrypt has already used k.bytes.
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
