/*
 * Decrypts the embedded 32-byte array into a string on each invocation, wiping the key once
 * decryption returns.
 */
package com.alvotia.internal

internal object DecryptedString3R : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(100, -50, 87, -123, -21, -72, 98, -70, -72, 18, 112, 18, 30, -12, 4, 0, -110, -3, -104, -17, -116, -49, 74, 109, -22, 110, -66, 77, 5, 23, -85, 48)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // With 32 bytes in p, this leaves exactly 16 bytes of ciphertext.
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
