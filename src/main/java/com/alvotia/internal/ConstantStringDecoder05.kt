/*
 * Follows the same steps as the other decoders: get the session key, split 32 bytes at offset 16,
 * decrypt, wipe the key and return trimmed UTF-8.
 */
package com.alvotia.internal

internal object ConstantStringDecoder05 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            83, -54, -95, 45, 31, 75, 10, -80, -114, -111, -43, -89, 121, 79, -116, 43,
            -34, 19, -47, -43, 100, -120, 35, -79, 58, 61, 75, 10, 60, -89, 94, 127
        )
        val k = CipherKeyProvider.provideSession()
        // Offset 16 separates the iv from the input, and both halves are 16 bytes long.
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
