/*
 * Each call decrypts a 32-byte array whose first half is the IV and whose second half is the
 * ciphertext. It then wipes the key from CipherKeyProvider and returns the decoded text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier052 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(214.toByte(), 82.toByte(), 133.toByte(), 54.toByte(), 64.toByte(), 126.toByte(), 40.toByte(), 57.toByte(), 205.toByte(), 141.toByte(), 195.toByte(), 193.toByte(), 100.toByte(), 107.toByte(), 206.toByte(), 132.toByte(), 148.toByte(), 205.toByte(), 145.toByte(), 107.toByte(), 0.toByte(), 251.toByte(), 146.toByte(), 120.toByte(), 42.toByte(), 19.toByte(), 174.toByte(), 83.toByte(), 218.toByte(), 115.toByte(), 0.toByte(), 26.toByte())
        val key = CipherKeyProvider.obtainKey()
        // The IV must be the leading 16 bytes, because the ciphertext slice starts right at index
        // 16.
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
