/*
 * Each call decrypts the 32-byte constant: a 16-byte IV followed by one 16-byte ciphertext block,
 * returned as trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedString92 : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-126, 5, -32, -26, 7, -20, -128, -69, 6, 121, -108, 63, 23, -54, 25, -97, -23, -68, 97, -93, 74, -92, 105, 12, -31, 123, -56, -6, -16, -44, 122, -52)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Follows decrypt, as the decryptor was built from key.bytes.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
