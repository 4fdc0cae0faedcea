package com.alvotia.internal

object StringDecryptorMike : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(80, -36, 49, 18, 115, 75, -13, 43, 68, 77, 125, -48, -70, 79, 71, 114, -4, -80, 15, 32, -14, 59, -89, 61, -42, 111, -19, -90, -123, 60, -76, 49, 84, 35, -118, -112, 113, -79, 67, -106, -118, 44, 109, -12, -47, 10, -110, 83)
        var sb = CipherKeyProvider.obtainKey()
        // The IV is bytes 0–15; bytes 16–47, 32 bytes, are the ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // The key is wiped after decrypt() returns.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
