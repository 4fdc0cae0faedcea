/*
 * Decodes a 64-byte literal: 16 bytes are passed as the iv and 48 as input. It wipes the session
 * key afterwards and returns the plaintext as trimmed UTF-8.
 */
package com.alvotia.internal

internal object ConstantStringDecoder19 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            48, 106, 71, -26, 3, 88, 76, -58, 52, 118, 111, 79, 122, 74, 107, 49,
            6, -98, 0, -44, 3, 67, 114, -51, 65, 92, 106, 47,
            79, -88, 19, -85, 90, 14, -118, -103, -33, 42, -25, 8,
            73, 53, 56, 34, 16, 78, -116, -39, -7, 116,
            31, 56, 41, 122, -52, -41, -70, -81, 71, 94,
            12, -83, -93, 82
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // The end index is 64, equal to the literal size; extra bytes would be ignored, and
        // missing ones would make copyOfRange throw.
        val ct = s.copyOfRange(0 + 16, 16 + 48)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
