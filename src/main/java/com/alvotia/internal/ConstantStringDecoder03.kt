/*
 * Builds one string on each call. The first 16 literal bytes go in as the iv argument, and the
 * next 16 are decrypted with the session key.
 */
package com.alvotia.internal

internal object ConstantStringDecoder03 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            44, -24, -18, -20, 110, -64, -65, -31, -101, 54, -66, -17, 127, 65, 48, 45,
            60, -111, 47, 59, 43, -125, 1, 10, -23, -43, 113, 97, -35, -118, 35, 108
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        val ct = s.copyOfRange(0 + 16, 16 + 16)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        // Trim drops leading and trailing whitespace from the decoded text.
        return String(plain, Charsets.UTF_8).trim()
    }
}
