/*
 * Each invoke turns a 48-byte array into a string. It uses the first 16 bytes as the IV for
 * AesDecryptor, decrypts the remaining 32 with a key from CipherKeyProvider, wipes the key and
 * then trims the decoded text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier123 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(216.toByte(), 208.toByte(), 154.toByte(), 115.toByte(), 126.toByte(), 255.toByte(), 74.toByte(), 75.toByte(), 34.toByte(), 95.toByte(), 99.toByte(), 54.toByte(), 83.toByte(), 220.toByte(), 248.toByte(), 144.toByte(), 17.toByte(), 121.toByte(), 216.toByte(), 219.toByte(), 97.toByte(), 17.toByte(), 126.toByte(), 110.toByte(), 86.toByte(), 107.toByte(), 236.toByte(), 210.toByte(), 112.toByte(), 91.toByte(), 182.toByte(), 228.toByte(), 104.toByte(), 7.toByte(), 248.toByte(), 176.toByte(), 197.toByte(), 90.toByte(), 169.toByte(), 146.toByte(), 142.toByte(), 107.toByte(), 120.toByte(), 16.toByte(), 150.toByte(), 170.toByte(), 108.toByte(), 200.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // Indices 16 until 48 cover the 32 bytes that follow the IV.
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
