package com.alvotia.internal

object StringDecryptorBravo : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(44, -49, 20, 96, 97, 85, -125, -8, 41, -68, 13, 28, 124, 4, 28, -45, -80, 19, 80, 28, 104, 38, 64, 86, 105, -53, -85, -80, 49, -19, 79, -53, -29, 48, -110, -30, 74, 0, -16, 114, 57, 43, 62, 47, 35, 126, -67, 10)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–47, 32 in all, are the ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // The key is wiped only after decrypt() has used it.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
