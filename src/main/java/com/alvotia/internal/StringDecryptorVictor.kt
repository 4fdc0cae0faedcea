package com.alvotia.internal

object StringDecryptorVictor : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-26, 75, 6, -128, -66, -125, -112, 1, 100, -121, 9, 74, -22, 70, 36, -18, -78, -75, 32, 6, 114, 85, 32, 59, -58, -125, 109, 46, 110, -55, -126, 21, -122, 12, -35, 44, -17, -92, -118, 24, 72, 38, 41, -112, -9, -27, 76, -55, 42, 15, -1, -50, 36, -23, 103, 84, 51, -33, 20, -76, 53, 10, 91, -31)
        var sb = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV; the other 48 (3 × 16) are ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 64)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // The key is wiped only after decrypt() has returned.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
