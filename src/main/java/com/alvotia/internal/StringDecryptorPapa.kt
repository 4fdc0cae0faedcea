package com.alvotia.internal

object StringDecryptorPapa : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(127, 111, -92, -13, 41, 104, -86, -45, 25, 112, 22, -33, -33, 46, 77, 29, 46, 94, 46, 44, 24, -10, 108, 30, -50, 4, 61, -113, -87, -17, -13, 53)
        var sb = CipherKeyProvider.obtainKey()
        // The IV is the first 16 bytes and the ciphertext the one 16-byte block after it.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
