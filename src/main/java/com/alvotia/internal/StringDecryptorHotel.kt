package com.alvotia.internal

object StringDecryptorHotel : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(-30, 43, -123, -28, -110, 94, 14, -74, 29, 14, -9, -5, -61, -19, 86, -105, 88, -4, -104, 110, -122, -117, -53, 114, 88, 9, 43, -57, -125, 110, -127, 83)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 form the IV and bytes 16–31 the 16-byte ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        // trim() removes leading and trailing whitespace.
        return String(plain, Charsets.UTF_8).trim()
    }
}
