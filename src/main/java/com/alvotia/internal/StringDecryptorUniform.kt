package com.alvotia.internal

object StringDecryptorUniform : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-49, 13, 127, 109, 48, 69, 61, -84, 31, 67, -48, -57, 28, 67, 119, -49, -29, 90, 3, 87, 95, -76, 79, 114, 98, -75, 9, -71, -57, -28, 105, 127)
        var sb = CipherKeyProvider.obtainKey()
        // The IV is bytes 0–15; the ciphertext is the one 16-byte block at bytes 16–31.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
