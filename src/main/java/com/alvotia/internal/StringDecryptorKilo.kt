package com.alvotia.internal

object StringDecryptorKilo : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(79, -75, -28, -20, -101, 117, 12, -116, 19, -103, 45, -97, 0, -98, 22, -122, 17, 74, -7, -100, 21, 58, 67, 93, 57, -63, 39, -114, -116, -25, 108, -84, -75, -46, 106, 18, -83, 23, 74, 58, 74, 47, 33, -79, -126, -8, 32, -77)
        var sb = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV; the remaining 32 bytes are ciphertext.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // Key bytes are wiped once decryption has used them.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
