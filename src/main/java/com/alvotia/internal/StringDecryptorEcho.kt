package com.alvotia.internal

object StringDecryptorEcho : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(75, -52, 29, -41, -73, 81, -1, 81, -26, 75, 0, 63, 31, -47, -127, 39, 74, 8, -19, 35, -87, 56, 30, -64, -31, -3, -17, -50, 6, 51, 32, -4)
        var sb = CipherKeyProvider.obtainKey()
        // The IV takes bytes 0–15; the ciphertext is the one 16-byte block after it.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
