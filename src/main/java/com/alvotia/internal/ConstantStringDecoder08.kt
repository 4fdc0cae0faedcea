/*
 * Returns a trimmed UTF-8 string decrypted from the second half of a 32-byte literal, using the
 * first half as the iv and a session key.
 */
package com.alvotia.internal

internal object ConstantStringDecoder08 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -62, -44, -29, 92, -86, -128, 59, -49, 74, -75, 43, 53, 116, 25, 32, -61,
            -21, 5, 26, -27, -104, 36, 107, -111, 3, 5, 90, 83, -8, 8, -100, -96
        )
        // The key is fetched on each call and wiped below.
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
