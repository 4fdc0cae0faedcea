/*
 * Every call decrypts a 48-byte array, taking 16 bytes of IV and 32 of ciphertext, using a newly
 * obtained key. The key is wiped, and the plaintext is returned as trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier113 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(161.toByte(), 161.toByte(), 250.toByte(), 54.toByte(), 100.toByte(), 162.toByte(), 202.toByte(), 131.toByte(), 32.toByte(), 157.toByte(), 15.toByte(), 186.toByte(), 80.toByte(), 219.toByte(), 218.toByte(), 167.toByte(), 95.toByte(), 123.toByte(), 100.toByte(), 150.toByte(), 230.toByte(), 124.toByte(), 77.toByte(), 24.toByte(), 25.toByte(), 129.toByte(), 203.toByte(), 246.toByte(), 92.toByte(), 153.toByte(), 147.toByte(), 93.toByte(), 118.toByte(), 209.toByte(), 252.toByte(), 155.toByte(), 224.toByte(), 59.toByte(), 45.toByte(), 213.toByte(), 108.toByte(), 113.toByte(), 209.toByte(), 109.toByte(), 133.toByte(), 152.toByte(), 20.toByte(), 71.toByte())
        val key = CipherKeyProvider.obtainKey()
        // copyOfRange returns new arrays, so slicing leaves data itself untouched.
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
