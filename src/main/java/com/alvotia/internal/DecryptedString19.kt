/*
 * Each invocation decrypts the same fixed 32-byte array afresh, so repeated calls repeat the key
 * fetch and decryption rather than reuse an earlier result.
 */
package com.alvotia.internal

object DecryptedString19 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(-43, 91, 19, -80, 74, -82, 36, 31, -8, 80, 4, 88, -115, 50, 84, 122, 83, 95, 39, -33, 0, -86, 22, 119, -4, 103, -86, 0, -30, -80, 51, -115)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Bytes 16 to 31, with the end index 32 exclusive.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
