package com.alvotia.internal

object StringDecryptorCharlie : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(106, -42, -44, -68, 12, -67, -114, -49, 117, -111, 76, 66, -124, 26, 108, -22, 100, -15, 113, -5, 79, -98, 126, -120, -42, 115, -43, -104, 90, -120, 57, -67, 84, 98, 51, -75, -34, 92, 86, 27, -110, 81, 94, 104, -114, 43, 29, -98)
        var sb = CipherKeyProvider.obtainKey()
        // The IV is the first 16 bytes; the other 32 bytes are the ciphertext, two 16-byte blocks.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
