package com.alvotia.internal

object StringDecryptorGolf : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(15, 65, -39, 17, -113, 41, 33, -45, 18, 25, -42, -15, -11, 115, 39, -17, -107, 43, -116, 66, -21, -15, 73, 58, -124, -120, 38, -55, -46, -10, 31, -92, 115, -30, -91, -103, -110, -44, 55, 113, -119, -52, -57, -94, 90, 117, 74, -10)
        var sb = CipherKeyProvider.obtainKey()
        // The IV is bytes 0–15; the ciphertext is bytes 16–47, 32 bytes in all.
        val iv = data.copyOfRange(0, 16)
        val ct = data.copyOfRange(16, 48)
        val plain = AesDecryptor(sb.bytes, iv, null).decrypt(ct)
        // The key is wiped once decryption has finished with it.
        sb.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
