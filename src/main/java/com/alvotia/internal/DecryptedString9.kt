/*
 * Returns a string decrypted from the fixed 32-byte array on each call, the IV being its first 16
 * bytes and the key being wiped right after decryption.
 */
package com.alvotia.internal

object DecryptedString9 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(54, -44, -47, -99, 8, 41, -49, 80, -100, 73, 43, 116, 36, 71, 114, -106, -52, 114, -66, -56, 116, -7, -36, 22, -22, -46, 114, 48, -7, 113, -113, 92)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
