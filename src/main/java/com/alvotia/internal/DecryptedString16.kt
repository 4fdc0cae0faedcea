/*
 * Decrypts a fixed 48-byte array into a string on each call, reading the IV from its first 16
 * bytes and passing null as the decryptor's third argument.
 */
package com.alvotia.internal

object DecryptedString16 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(-79, 22, 127, 123, 13, 63, 102, 90, 45, -76, -112, 25, -49, -104, 48, 121, 83, 47, -69, -41, -18, -39, 89, 31, 31, 17, 0, 6, 31, 38, -2, -97, 122, 102, -98, -63, 52, 113, -27, 20, 80, 101, -104, 95, -87, 59, -87, -117)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 48)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        // Placed after decrypt, so key.bytes is untouched while decryption runs.
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
