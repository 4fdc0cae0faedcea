/*
 * Yields one fixed string. Nothing is cached, so each call repeats the key lookup, the decrypt and
 * the wipe.
 */
package com.alvotia.internal

internal object ConstantStringDecoder11 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            65, -2, 113, 34, 11, -20, -61, -86, 86, 37, -26, -108, -109, 8, 87, 103,
            -95, -117, 71, -23, -40, -101, 41, 45, 28, 56, 113, -63, 120, -92, 83, -65
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // The 32 literal bytes split into ranges 0 to 15 for the prefix and 16 to 31 for the
        // input.
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
