/*
 * Every invoke splits a 32-byte array into a 16-byte IV and 16 bytes of ciphertext, decrypts them
 * with a freshly obtained key and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier042 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(105.toByte(), 171.toByte(), 247.toByte(), 129.toByte(), 102.toByte(), 181.toByte(), 58.toByte(), 119.toByte(), 79.toByte(), 30.toByte(), 90.toByte(), 3.toByte(), 18.toByte(), 52.toByte(), 1.toByte(), 221.toByte(), 29.toByte(), 255.toByte(), 108.toByte(), 108.toByte(), 143.toByte(), 254.toByte(), 139.toByte(), 187.toByte(), 92.toByte(), 229.toByte(), 234.toByte(), 165.toByte(), 131.toByte(), 106.toByte(), 171.toByte(), 39.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // Trim strips leading and trailing whitespace from the decoded plaintext.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
