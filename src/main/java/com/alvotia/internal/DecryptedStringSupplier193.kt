/*
 * Each invoke takes a 16-byte IV and 32 ciphertext bytes from a 48-byte array and decrypts them
 * with AesDecryptor under a key from CipherKeyProvider. It wipes that key and returns the decoded,
 * trimmed string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier193 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(25.toByte(), 178.toByte(), 90.toByte(), 168.toByte(), 62.toByte(), 207.toByte(), 82.toByte(), 46.toByte(), 233.toByte(), 109.toByte(), 180.toByte(), 219.toByte(), 158.toByte(), 233.toByte(), 175.toByte(), 246.toByte(), 168.toByte(), 223.toByte(), 94.toByte(), 129.toByte(), 179.toByte(), 227.toByte(), 219.toByte(), 127.toByte(), 242.toByte(), 139.toByte(), 53.toByte(), 113.toByte(), 238.toByte(), 30.toByte(), 9.toByte(), 173.toByte(), 242.toByte(), 135.toByte(), 165.toByte(), 145.toByte(), 134.toByte(), 186.toByte(), 111.toByte(), 77.toByte(), 247.toByte(), 167.toByte(), 238.toByte(), 56.toByte(), 209.toByte(), 159.toByte(), 95.toByte(), 74.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // The plaintext is read as UTF-8, and leading and trailing whitespace is dropped.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
