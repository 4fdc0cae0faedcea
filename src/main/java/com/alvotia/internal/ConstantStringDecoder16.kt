/*
 * Decrypts the second 16 bytes of a 32-byte literal under a session key and returns the trimmed
 * UTF-8 text.
 */
package com.alvotia.internal

internal object ConstantStringDecoder16 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            -81, 121, 34, -19, -38, -9, 90, -81, -93, 103, 110, 119, 108, 111, 70, 126,
            97, 18, 71, -5, -44, -39, 118, 25, -12, -64, -120, -50, 79, -69, 41, -15
        )
        // The key is requested anew on every call and wiped after use.
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
