/*
 * Decodes a 48-byte literal by decrypting bytes 16 to 47 under the session key, with bytes 0 to 15
 * as the iv, then wipes the key.
 */
package com.alvotia.internal

internal object ConstantStringDecoder13 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            76, -114, -116, 26, -97, -44, 41, -54, -34, 84, -30, 39, -103, -77, 50, 1,
            -116, -75, 74, -30, 17, 113, 117, 53, 125, -16, 55, 86, -35, -126, -122, -47,
            56, 28, -20, -33, 38, -27, 93, 104, -50, 83, -100, -48, 7, -103, 14, -93
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // 16 + 32 = 48, which is exactly the literal size, so no byte is left unused.
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        // Only the ends are trimmed; inner whitespace stays.
        return String(plain, Charsets.UTF_8).trim()
    }
}
