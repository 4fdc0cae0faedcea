/*
 * Decodes a 48-byte literal: the first 16 bytes become the iv and the following 32 are decrypted
 * with CipherKeyProvider's session key.
 */
package com.alvotia.internal

internal object ConstantStringDecoder17 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -50, 52, 53, 30, -64, 63, 74, 93, 68, -67, -37, -1, 44, -73, 48, 95,
            59, -94, -47, -11, -93, -124, 24, 53, 71, -20, 92, -19, 101, 22, 68, 20,
            92, 95, 111, -100, 119, 42, 39, -55, -64, 93, 55, -52,
            -13, 78, 22, -8
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // For example, a literal of 48 bytes yields an input of exactly 32 bytes here.
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        // Whitespace at either end of the plaintext is removed.
        return String(plain, Charsets.UTF_8).trim()
    }
}
