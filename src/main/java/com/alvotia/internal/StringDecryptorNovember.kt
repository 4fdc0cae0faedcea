package com.alvotia.internal

object StringDecryptorNovember : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-118, -68, -46, 80, 33, -18, -81, 5, -91, -70, -106, 32, 78, -116, 127, 10, 70, 55, -108, -105, -59, -37, 106, -21, -69, -105, 69, -9, 41, -102, -55, -25, 7, -99, 29, 13, -24, 115, -71, -87, -116, -50, 25, 87, 2, 31, 42, -113, 78, 35, -49, -102, -111, 78, -8, -128, 110, 66, 100, -99, 70, -70, -15, -43)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–63, 48 bytes or three 16-byte blocks, are the
        // ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 64)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        // trim() strips leading and trailing characters at or below a space.
        return String(plain, Charsets.UTF_8).trim()
    }
}
