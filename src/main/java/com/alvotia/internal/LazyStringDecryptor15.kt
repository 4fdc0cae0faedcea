/*
 * Supplies one constant string by decrypting a 32-byte inline blob with AesDecryptor and a key
 * from CipherKeyProvider.
 */
package com.alvotia.internal

internal object LazyStringDecryptor15 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        // Bytes 0 to 15 form the IV and bytes 16 to 31 the ciphertext.
        val encrypted = byteArrayOf(101, -104, 36, -67, -53, -91, -12, -97, 13, -68, 37, 92, 50, -86, 100, 113, 114, 31, 66, -100, 16, -109, -5, 1, -112, 99, -16, 87, -88, 61, -66, 123)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
