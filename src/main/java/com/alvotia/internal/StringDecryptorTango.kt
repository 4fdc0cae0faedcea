package com.alvotia.internal

object StringDecryptorTango : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-43, 3, 91, 116, 4, -64, 90, -100, 87, 116, -110, -122, -19, 118, 24, -25, 57, -48, 83, 81, 82, 18, 90, 107, 68, -31, -113, 7, -96, -109, 126, -38, -1, 51, -122, -20, -27, 32, -62, 30, 5, -86, 63, -41, -127, -7, -30, 30, -52, 99, 115, -32, -36, 108, 126, -116, 87, 117, -68, -25, 59, 124, -12, 80)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–63, 48 in all, are the ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 64)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        // trim() drops surrounding whitespace from the decoded text.
        return String(plain, Charsets.UTF_8).trim()
    }
}
