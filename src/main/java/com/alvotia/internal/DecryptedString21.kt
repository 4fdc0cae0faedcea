/*
 * Yields one string per call by decrypting the fixed 32-byte array with a key obtained just before
 * decryption and wiped just after it.
 */
package com.alvotia.internal

object DecryptedString21 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(-38, 110, -92, 68, -111, 36, 36, 79, 33, -94, -43, -48, -36, 76, -126, -8, -63, 89, 44, -55, 80, 41, 37, 41, 27, -122, 24, 32, -102, 41, 57, 122)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // One 16-byte block after the IV.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
