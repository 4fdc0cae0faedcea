/*
 * Decodes a 64-byte literal: a 16-byte iv prefix followed by 48 bytes of input. It decrypts with
 * the session key, wipes the key and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object ConstantStringDecoder14 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            72, -90, -117, -102, -78, -122, -81, -104, -18, 58, 14, 49, 71, 122, -115, -78,
            24, 26, 102, 114, -100, -87, 12, -4, 89, 124, 14, 31, -115, -46, -66, -1,
            88, 120, -66, -70, -86, -73, -79, -127, 30, -116, -69, 111,
            -47, 12, 75, -105, 33, -57, 38, -7, -112, 107, -36, -94,
            -61, 10, -4, -94, 78, -49, -5, -70
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // 16 + 48 = 64 covers the whole literal; a shorter literal would make copyOfRange throw.
        val ct = s.copyOfRange(0 + 16, 16 + 48)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        // The string is built only after wipe has run on the key.
        return String(plain, Charsets.UTF_8).trim()
    }
}
