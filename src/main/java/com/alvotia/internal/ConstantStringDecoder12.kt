/*
 * Turns a 48-byte literal into a string. The 16-byte prefix and the 32 bytes after it go to
 * AesDecryptor together with the session key bytes.
 */
package com.alvotia.internal

internal object ConstantStringDecoder12 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            68, -31, -71, -13, 102, -24, 44, 47, 2, 6, -31, 60, -31, -17, -38, 119,
            43, 68, -42, 126, -64, 83, 92, 43, 8, 96, 14, 97, -16, -15, 83, -27,
            83, 86, 114, 45, 96, -113, 93, -109, -5, 57, 123, 27,
            -12, 91, 50, 109
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        // The key is cleared before the string is built from the plaintext.
        k.wipe()
        // Malformed UTF-8 sequences become replacement characters here rather than throwing.
        return String(plain, Charsets.UTF_8).trim()
    }
}
