package com.alvotia.internal

object StringDecryptorDelta : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(38, -127, 74, -82, 50, -125, -101, 74, 37, 61, -65, 65, -119, -86, 30, 126, 11, -18, 53, -110, -50, 54, -60, -115, -22, -12, -98, -43, 98, -102, 48, 22)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV and bytes 16–31 a single 16-byte ciphertext block.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // Wiped after decrypt() returns.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
