/*
 * Returns one fixed string by splitting a 48-byte literal at offset 16 and decrypting the 32
 * trailing bytes with the session key.
 */
package com.alvotia.internal

internal object ConstantStringDecoder15 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            121, -37, 30, -98, 46, -34, -67, -113, 33, 47, 71, -79, -40, -14, -47, -11,
            -1, -62, 68, 58, -99, 44, -47, 87, 26, -32, 123, -50, -84, 15, 106, -99,
            115, -24, -117, -27, 116, 60, -128, 23, -2, -72, -55, 42,
            5, -34, -33, 90
        )
        val k = CipherKeyProvider.provideSession()
        // The prefix is copied out, not shared with s.
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        // Wiping follows decrypt so the key bytes are still intact while decrypt runs.
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
