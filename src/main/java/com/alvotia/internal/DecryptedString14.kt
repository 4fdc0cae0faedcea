/*
 * Produces one string per invocation by decrypting a fixed 64-byte array, IV first, with a key
 * from CipherKeyProvider that is wiped once decryption returns.
 */
package com.alvotia.internal

object DecryptedString14 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(97, 125, 125, -21, 73, -121, -10, -32, 59, 50, 65, -95, -92, 5, 120, -36, 79, -128, 78, -64, -97, 51, -10, 89, -95, 29, -56, -45, 72, -77, 18, -18, 19, -31, 23, -19, -120, 117, 102, 66, -17, 7, 118, -74, -8, -50, -26, 4, 93, -54, -68, 49, 22, -80, 23, -121, 58, 88, 69, -67, -28, 91, -54, -124)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Indices 16 through 63, so 48 bytes of ciphertext follow the IV.
        val ciphertext = encrypted.copyOfRange(16, 64)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
