package com.alvotia.internal

object StringDecryptorFoxtrot : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(126, 109, -12, -121, 12, 92, 47, -120, -121, 79, -43, 63, -88, 119, -2, 66, -37, 91, 37, 32, 99, -123, -11, -117, -31, 74, 103, -52, -21, 39, -12, -26)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV; bytes 16–31 are a single 16-byte block of ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        // Surrounding whitespace is dropped from the decoded text before it is returned.
        return String(plain, Charsets.UTF_8).trim()
    }
}
