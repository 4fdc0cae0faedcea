package com.alvotia.internal

object StringDecryptorOscar : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-91, -62, -92, 80, 125, 37, -69, -121, -72, -106, 21, -78, 8, -107, 111, -26, -7, -36, -118, 119, -86, 61, 4, -20, 68, -75, 33, 105, -24, 67, -75, 75)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 form the IV; bytes 16–31 are a single 16-byte ciphertext block.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
