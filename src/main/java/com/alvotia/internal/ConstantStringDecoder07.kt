/*
 * Decodes the longest literal here, 128 bytes long. Its first 16 bytes are passed as the iv, and
 * the remaining 112 go to decrypt under the session key. The key is wiped before the plaintext is
 * turned into a string. Surrounding whitespace is then trimmed from the result.
 */
package com.alvotia.internal

internal object ConstantStringDecoder07 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -91, 43, 18, 14, 12, -105, 84, -32, -6, -58, 20, 16, 80, 35, -77, 13,
            -27, -98, 50, -121, 24, 115, -111, -64, 124, -9, -72, 0, -96, -89, -96, 18,
            -71, -94, -42, -99, 59, 13, 116, 29, 108, 89, -39, 89,
            -28, 29, 116, 13, -93, -123, -57, -74, -70, -61, 56, -21, -116, 91, -116, -120,
            85, 92, -93, -69, -82, -65, 85, -43, -47, -73, -106, 94, 91, -39, -6, 90,
            40, -31, 112, 124, 113, -62, 45, 5, -12, 99, 59, -94, -45, 70, -39, 16,
            108, 66, 125, 4, 79, 44, 60, -106, -39, -52, 126, -11, -30, 29, 34, 70,
            34, 126, 34, -41, 5, 3, 43, 49, -80, 63, 29, 89, -1, 68,
            120, 80, 10, -60, -126, -114
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // 16 + 112 = 128 must not exceed the literal size, or copyOfRange throws.
        val ct = s.copyOfRange(0 + 16, 16 + 112)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
