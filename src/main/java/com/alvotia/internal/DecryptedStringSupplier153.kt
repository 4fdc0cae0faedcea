/*
 * Every invoke uses the first 16 bytes of a 32-byte array as the IV and the last 16 as the
 * ciphertext. It decrypts them with a key from CipherKeyProvider, wipes the key and returns the
 * trimmed string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier153 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(211.toByte(), 206.toByte(), 237.toByte(), 96.toByte(), 127.toByte(), 107.toByte(), 204.toByte(), 136.toByte(), 28.toByte(), 11.toByte(), 171.toByte(), 84.toByte(), 51.toByte(), 97.toByte(), 203.toByte(), 76.toByte(), 159.toByte(), 10.toByte(), 157.toByte(), 54.toByte(), 199.toByte(), 67.toByte(), 122.toByte(), 19.toByte(), 87.toByte(), 116.toByte(), 154.toByte(), 235.toByte(), 118.toByte(), 204.toByte(), 30.toByte(), 97.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // The result is trimmed of leading and trailing whitespace.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
