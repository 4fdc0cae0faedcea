/*
 * Rebuilds a string on each invoke. The first 16 bytes of a 48-byte array serve as the IV, and
 * bytes 16 to 47 serve as the ciphertext, which is decrypted with a key fetched from
 * CipherKeyProvider and then wiped.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier103 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(16.toByte(), 48.toByte(), 78.toByte(), 127.toByte(), 61.toByte(), 131.toByte(), 255.toByte(), 0.toByte(), 157.toByte(), 210.toByte(), 77.toByte(), 182.toByte(), 47.toByte(), 15.toByte(), 68.toByte(), 210.toByte(), 198.toByte(), 88.toByte(), 74.toByte(), 94.toByte(), 164.toByte(), 8.toByte(), 40.toByte(), 245.toByte(), 67.toByte(), 147.toByte(), 105.toByte(), 117.toByte(), 148.toByte(), 176.toByte(), 115.toByte(), 202.toByte(), 172.toByte(), 130.toByte(), 35.toByte(), 12.toByte(), 77.toByte(), 243.toByte(), 203.toByte(), 220.toByte(), 199.toByte(), 130.toByte(), 130.toByte(), 88.toByte(), 84.toByte(), 66.toByte(), 166.toByte(), 26.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // Decoding is fixed to UTF-8, and surrounding whitespace is removed before the string is
        // returned.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
