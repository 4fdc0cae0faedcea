/*
 * Decodes a 48-byte literal. The 16-byte prefix goes in as the iv, the 32 trailing bytes are
 * decrypted under the session key, and the result is returned as trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object ConstantStringDecoder21 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            45, 120, 64, 93, 34, 69, 93, -76, -100, -78, 54, 82,
            124, -74, 121, 126, 81, -111, -25, -1, -62, 68, 48, -14,
            25, 39, 26, -26, 107, 61, -54, 92, -70, -81, -36, 34,
            93, 121, -125, -30, 5, 118, 53, -10, 96, -49, -83, 40
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // 16 + 32 = 48 matches the literal length exactly.
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        // The key is wiped before the string is built.
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
