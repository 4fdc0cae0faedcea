package com.alvotia.internal

object StringDecryptorAlpha : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(61, -23, -110, -121, 11, -51, -127, -47, 35, -50, -126, -88, -40, -3, 94, -77, -69, -27, -118, 61, 76, -36, 70, -23, -17, -120, -109, 68, 35, -11, -100, 17, -89, -30, -7, 23, -119, -91, -104, -85, -116, -15, 50, -5, -36, -28, 62, 43, -4, 116, 115, -118, 125, -85, 119, 15, -112, 5, 119, -11, 123, -26, 14, -36)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–63, 48 in all (3 × 16), are the ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 64)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        // trim() strips leading and trailing characters at or below a space.
        return String(plain, Charsets.UTF_8).trim()
    }
}
