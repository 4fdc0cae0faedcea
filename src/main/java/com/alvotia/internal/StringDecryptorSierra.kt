package com.alvotia.internal

object StringDecryptorSierra : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(48, -108, -7, -116, 4, -94, -88, 2, -36, -114, -4, 98, -113, 5, -100, 124, -87, -115, -102, -90, -127, -94, -122, -84, -106, -42, 5, 50, -65, -90, -77, -101)
        var sb = CipherKeyProvider.obtainKey()
        // Bytes 0–15 are the IV and bytes 16–31 the single 16-byte block of ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 32)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
