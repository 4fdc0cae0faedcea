/*
 * Returns one fixed string. It gets a session key from CipherKeyProvider, decrypts part of the
 * 32-byte literal with AesDecryptor, wipes the key, then decodes the result as UTF-8 and trims it.
 */
package com.alvotia.internal

internal object ConstantStringDecoder01 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -41, 4, -80, -56, 102, 55, 122, -36, 82, 71, -34, -46, 114, 1, -41, -28,
            61, -84, 54, -64, 8, 110, -49, -69, 82, 12, 114, 33, 39, 124, 87, -110
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // Bytes 16 to 31 form the 16-byte input to decrypt.
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
