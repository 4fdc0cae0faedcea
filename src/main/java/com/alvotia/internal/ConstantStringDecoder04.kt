/*
 * Decodes a 48-byte literal made of a 16-byte iv prefix and 32 bytes passed to decrypt. It uses
 * CipherKeyProvider's session key, which is wiped afterwards.
 */
package com.alvotia.internal

internal object ConstantStringDecoder04 : () -> String {
    override fun invoke(): String {
        val s = byteArrayOf(
            67, 62, 105, -117, 109, -20, -92, -110, 62, 80, -121, 21, -26, -121, 73, -104,
            -33, -73, 95, -101, 49, -39, -89, -114, 18, -44, 25, -48, -41, -86, 124, 101,
            10, -82, -7, 58, -124, 75, 18, 63, 58, 48, 51, 21,
            47, -88, 32, -12
        )
        val k = CipherKeyProvider.provideSession()
        val iv = s.copyOfRange(0, 0 + 16)
        // End index 48 matches the literal size; a shorter literal would make copyOfRange throw.
        val ct = s.copyOfRange(0 + 16, 16 + 32)
        val plain = AesDecryptor(k.bytes, iv, null).decrypt(ct)
        k.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
