/*
 * Each call decrypts an embedded 48-byte array and returns the result as text. The first 16 bytes
 * go to AesDecryptor as the IV, and the other 32 are the ciphertext, decrypted under a key from
 * CipherKeyProvider. Nothing is cached, so every invoke fetches, uses and wipes a fresh key.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier012 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(222.toByte(), 237.toByte(), 254.toByte(), 102.toByte(), 240.toByte(), 127.toByte(), 200.toByte(), 103.toByte(), 4.toByte(), 5.toByte(), 184.toByte(), 22.toByte(), 194.toByte(), 154.toByte(), 186.toByte(), 20.toByte(), 242.toByte(), 8.toByte(), 58.toByte(), 31.toByte(), 168.toByte(), 5.toByte(), 26.toByte(), 168.toByte(), 89.toByte(), 23.toByte(), 148.toByte(), 218.toByte(), 60.toByte(), 177.toByte(), 67.toByte(), 99.toByte(), 118.toByte(), 181.toByte(), 230.toByte(), 9.toByte(), 105.toByte(), 56.toByte(), 198.toByte(), 207.toByte(), 0.toByte(), 105.toByte(), 44.toByte(), 95.toByte(), 7.toByte(), 72.toByte(), 167.toByte(), 53.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // The end index of copyOfRange is exclusive, so this takes bytes 16 to 47, which is 32
        // bytes.
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
