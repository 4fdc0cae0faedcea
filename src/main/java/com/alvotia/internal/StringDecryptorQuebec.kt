package com.alvotia.internal

object StringDecryptorQuebec : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(42, 124, 41, 126, -114, 11, -83, 86, -28, -65, 3, -101, -128, -98, -112, -70, 60, 78, 71, 93, -32, -106, -69, 9, 13, -95, 17, -119, 35, 126, -84, -46, 97, -77, 13, -49, -75, -13, 15, -71, -60, 58, -2, 63, -43, 77, -66, -126)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–47, 32 in all, are the ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // The key is wiped only once decrypt() has used it.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
