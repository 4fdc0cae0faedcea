/*
 * Each call splits a 48-byte array at index 16 into an IV and a 32-byte ciphertext. It decrypts
 * them with AesDecryptor under a fresh key, wipes that key and returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier092 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(212.toByte(), 98.toByte(), 14.toByte(), 162.toByte(), 244.toByte(), 218.toByte(), 209.toByte(), 238.toByte(), 230.toByte(), 116.toByte(), 162.toByte(), 204.toByte(), 183.toByte(), 189.toByte(), 169.toByte(), 27.toByte(), 29.toByte(), 141.toByte(), 64.toByte(), 56.toByte(), 132.toByte(), 137.toByte(), 34.toByte(), 197.toByte(), 240.toByte(), 179.toByte(), 163.toByte(), 197.toByte(), 183.toByte(), 225.toByte(), 8.toByte(), 150.toByte(), 59.toByte(), 250.toByte(), 43.toByte(), 222.toByte(), 176.toByte(), 162.toByte(), 140.toByte(), 88.toByte(), 160.toByte(), 87.toByte(), 217.toByte(), 165.toByte(), 151.toByte(), 147.toByte(), 195.toByte(), 182.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        // The third AesDecryptor argument is passed as null here, as it is in every file shown.
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
