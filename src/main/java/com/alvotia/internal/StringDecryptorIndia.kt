package com.alvotia.internal

object StringDecryptorIndia : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-29, 92, -2, 86, 113, -20, 39, 47, -90, 0, -96, -104, -73, 23, -91, -118, 57, 82, 121, 113, 8, -25, 71, 118, -5, 50, 65, 31, -11, 124, 75, 93)
        var sb = CipherKeyProvider.obtainKey()
        // The IV is bytes 0–15; the ciphertext is the single 16-byte block at bytes 16–31.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
