package com.alvotia.internal

object StringDecryptorJuliet : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(70, 118, 42, -21, -113, 108, 100, 56, -99, 90, -75, 102, -114, 55, 121, 113, -96, -31, 72, -3, -98, -113, -29, 15, 66, 21, 12, -2, -39, 121, 77, -59, -42, 80, 109, -48, -2, -62, -53, -75, 12, 4, -49, 44, 47, -82, 119, 11)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–47, two 16-byte blocks, are the ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // The key is wiped only after decrypt() returns.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
