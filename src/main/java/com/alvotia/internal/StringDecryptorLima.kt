package com.alvotia.internal

object StringDecryptorLima : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(51, 1, -96, 33, -94, -108, 83, 88, 121, -11, 112, 110, -37, -86, 24, -7, -118, -90, -116, 87, -68, -120, -103, 105, 59, 113, 106, -39, -18, -15, -65, 118)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–31 are one 16-byte ciphertext block.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
