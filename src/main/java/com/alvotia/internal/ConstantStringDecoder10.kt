/*
 * Decrypts bytes 16 to 31 of the literal under a per-call session key, wipes the key and returns
 * the text trimmed.
 */
package com.alvotia.internal

internal object ConstantStringDecoder10 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            60, -36, 37, 48, 108, 13, -9, 67, -56, -95, 66, 62, 109, 120, 121, -118,
            -122, 98, -99, 117, -41, -4, -11, 26, -62, 5, 118, -93, 17, -23, 17, -123
        )
        val k = CipherKeyProvider.provideSession()
        // This prefix copy is passed to AesDecryptor as its second argument.
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
