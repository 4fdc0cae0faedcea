/*
 * Returns a string rebuilt on every call. It takes a 16-byte IV and 16 ciphertext bytes from one
 * array, decrypts them with AesDecryptor under a key that is fetched and then wiped each time, and
 * trims the UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier062 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(92.toByte(), 19.toByte(), 70.toByte(), 193.toByte(), 190.toByte(), 174.toByte(), 12.toByte(), 25.toByte(), 236.toByte(), 222.toByte(), 97.toByte(), 253.toByte(), 16.toByte(), 203.toByte(), 119.toByte(), 166.toByte(), 174.toByte(), 97.toByte(), 50.toByte(), 245.toByte(), 170.toByte(), 134.toByte(), 193.toByte(), 101.toByte(), 177.toByte(), 130.toByte(), 183.toByte(), 157.toByte(), 106.toByte(), 204.toByte(), 137.toByte(), 251.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // The plaintext bytes are read as UTF-8 and trimmed.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
