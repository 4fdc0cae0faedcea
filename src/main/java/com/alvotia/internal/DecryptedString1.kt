package com.alvotia.internal

internal object DecryptedString1 : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-70, -114, -60, -97, -7, -19, 89, 45, 26, 64, -35, -38, 83, -127, 20, -17, 14, 34, 88, -96, 43, -61, 105, 39, -63, -126, -49, 12, -55, 8, 2, 44)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Index 16 up to 32 is the ciphertext, a single 16-byte block.
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        // Leading and trailing whitespace is removed before returning.
        return String(plain, Charsets.UTF_8).trim()
    }
}
