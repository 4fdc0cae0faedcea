/*
 * Returns one decrypted string per call; the 32-byte array holds a 16-byte IV followed by a single
 * 16-byte ciphertext block.
 */
package com.alvotia.internal

object DecryptedString17 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(5, 77, 106, -107, -61, 109, -84, 56, -17, -57, -67, 87, -17, -92, 45, -86, -20, -102, -47, -114, 110, -81, 61, -89, 85, -98, 35, -116, 12, -13, -98, 43)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        // The bytes are decoded as UTF-8 before surrounding whitespace is trimmed.
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
