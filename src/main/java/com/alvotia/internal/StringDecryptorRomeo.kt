package com.alvotia.internal

object StringDecryptorRomeo : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(119, 122, -20, -88, -115, 93, -37, 5, -44, -100, 116, 24, -30, -111, -84, 49, 107, -127, 88, -10, 48, -4, -93, -55, 4, 83, -61, -55, -112, -53, -87, -35, 38, 100, 105, -79, -59, -82, 78, -36, 30, 56, -18, -19, 21, -74, 121, 95)
        var sb = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV; the remaining 32, two 16-byte blocks, are ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // Key bytes are wiped after decryption.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
