/*
 * Reads a 48-byte literal. Bytes 0 to 15 go in as the iv, bytes 16 to 47 are decrypted with the
 * session key from CipherKeyProvider, and the result becomes trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object ConstantStringDecoder09 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -37, -53, -1, -18, 77, -83, -80, 127, -61, -22, 99, 3, -36, -110, -124, -93,
            -49, 5, 107, 97, 36, 68, -106, 90, -88, 91, 108, 39, -62, -46, 78, -20,
            111, 96, 61, 53, 58, 50, -44, -13, -92, -9, 17, 110,
            93, -57, 20, 46
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // The input here is 32 bytes, twice the length of the prefix.
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
