/*
 * Every call decrypts a 48-byte array whose first 16 bytes are the IV and whose last 32 are the
 * ciphertext. It uses a key obtained for that call only, wipes it and then returns the trimmed
 * UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier183 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(120.toByte(), 30.toByte(), 38.toByte(), 143.toByte(), 223.toByte(), 75.toByte(), 248.toByte(), 165.toByte(), 132.toByte(), 135.toByte(), 64.toByte(), 46.toByte(), 27.toByte(), 113.toByte(), 245.toByte(), 220.toByte(), 22.toByte(), 10.toByte(), 229.toByte(), 4.toByte(), 119.toByte(), 249.toByte(), 92.toByte(), 236.toByte(), 82.toByte(), 133.toByte(), 229.toByte(), 88.toByte(), 187.toByte(), 218.toByte(), 90.toByte(), 233.toByte(), 230.toByte(), 70.toByte(), 135.toByte(), 215.toByte(), 60.toByte(), 23.toByte(), 211.toByte(), 212.toByte(), 157.toByte(), 211.toByte(), 9.toByte(), 229.toByte(), 10.toByte(), 59.toByte(), 101.toByte(), 26.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // The exclusive end index of 48 means the slice runs through index 47 and holds 32 bytes.
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
