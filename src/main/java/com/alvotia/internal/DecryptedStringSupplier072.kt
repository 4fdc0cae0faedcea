/*
 * Each call decrypts a 48-byte embedded array into a string. The leading 16 bytes are the IV and
 * the trailing 32 are the ciphertext, processed by AesDecryptor with a key that is obtained anew
 * and wiped after use.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier072 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(58.toByte(), 227.toByte(), 18.toByte(), 195.toByte(), 167.toByte(), 211.toByte(), 56.toByte(), 109.toByte(), 199.toByte(), 134.toByte(), 116.toByte(), 237.toByte(), 193.toByte(), 101.toByte(), 177.toByte(), 138.toByte(), 11.toByte(), 33.toByte(), 3.toByte(), 47.toByte(), 120.toByte(), 63.toByte(), 221.toByte(), 227.toByte(), 62.toByte(), 202.toByte(), 203.toByte(), 44.toByte(), 201.toByte(), 46.toByte(), 52.toByte(), 248.toByte(), 223.toByte(), 23.toByte(), 184.toByte(), 71.toByte(), 162.toByte(), 223.toByte(), 133.toByte(), 7.toByte(), 132.toByte(), 118.toByte(), 173.toByte(), 242.toByte(), 143.toByte(), 159.toByte(), 100.toByte(), 112.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // Slicing 16 until 48 leaves 32 ciphertext bytes, from index 16 to the array's last index,
        // 47.
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
