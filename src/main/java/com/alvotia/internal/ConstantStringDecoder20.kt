/*
 * Decrypts bytes 16 to 31 of a 32-byte literal with a session key, wipes the key and returns the
 * text trimmed.
 */
package com.alvotia.internal

internal object ConstantStringDecoder20 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -48, 39, 4, 62, -87, -23, -9, 114, -59, -127, -69, 7, -61, 48, 5, 121,
            105, -9, 52, 27, -29, -65, -83, -82, 76, 76, -109, 13,
            -17, 22, -104, -18
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // The ranges 0 to 16 and 16 to 32 are end-exclusive, so the prefix and input do not
        // overlap.
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
