/*
 * Rebuilds one string per call from a 48-byte literal, decrypting bytes 16 to 47 with the session
 * key and using bytes 0 to 15 as the iv.
 */
package com.alvotia.internal

internal object ConstantStringDecoder18 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            41, -127, -66, 60, 37, -64, 0, -119, -46, -21, 67, -44, 116, -79, 1, -114,
            -88, -8, -17, 13, 4, 26, 64, -78, -59, -34, -125, 88, -31, -19, -70, 5,
            -10, -81, 15, -40, 102, -110, 55, -116, -57, -105, 2, -71,
            -93, 95, 86, -7
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        // Decrypt must finish before this wipe, since it reads k.bytes.
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
