/*
 * Each call decrypts the longest array shown, 64 bytes. The first 16 bytes become the IV and the
 * remaining 48 the ciphertext, decrypted with a newly obtained key that is wiped afterwards. The
 * result is returned as trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier203 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(70.toByte(), 17.toByte(), 6.toByte(), 169.toByte(), 36.toByte(), 100.toByte(), 121.toByte(), 11.toByte(), 225.toByte(), 26.toByte(), 85.toByte(), 86.toByte(), 168.toByte(), 124.toByte(), 92.toByte(), 169.toByte(), 169.toByte(), 204.toByte(), 162.toByte(), 115.toByte(), 30.toByte(), 124.toByte(), 162.toByte(), 200.toByte(), 190.toByte(), 15.toByte(), 4.toByte(), 96.toByte(), 125.toByte(), 73.toByte(), 169.toByte(), 30.toByte(), 20.toByte(), 173.toByte(), 37.toByte(), 59.toByte(), 26.toByte(), 1.toByte(), 23.toByte(), 191.toByte(), 29.toByte(), 111.toByte(), 53.toByte(), 157.toByte(), 212.toByte(), 221.toByte(), 137.toByte(), 25.toByte(), 74.toByte(), 214.toByte(), 63.toByte(), 241.toByte(), 241.toByte(), 17.toByte(), 243.toByte(), 157.toByte(), 212.toByte(), 193.toByte(), 121.toByte(), 19.toByte(), 159.toByte(), 82.toByte(), 48.toByte(), 63.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // Slicing 16 until 64 yields 48 ciphertext bytes, since 64 minus 16 is 48.
        val cipherText = data.copyOfRange(16, 64)
        // The key object stays live until decrypt returns, and only then is it wiped.
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
