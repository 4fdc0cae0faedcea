/*
 * Decrypts the tail of the 32-byte literal with a session key and returns it as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

internal object ConstantStringDecoder02 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            102, 12, 56, 15, -67, 48, 6, -95, 49, 20, -78, 112, -47, 25, 82, 35,
            -126, -89, 20, -26, 121, 109, -114, 87, -34, 7, -89, 87, -7, 79, 100, 84
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        // The key is wiped once decrypt has returned, so every call asks CipherKeyProvider for the
        // key again.
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
