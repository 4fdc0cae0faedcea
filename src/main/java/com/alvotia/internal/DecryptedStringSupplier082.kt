/*
 * Returns text decrypted on every invoke. From a 48-byte array it takes a 16-byte IV and 32
 * ciphertext bytes, then decrypts them with a key from CipherKeyProvider that is wiped once
 * decryption is done.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier082 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(38.toByte(), 228.toByte(), 176.toByte(), 45.toByte(), 248.toByte(), 237.toByte(), 92.toByte(), 243.toByte(), 132.toByte(), 104.toByte(), 94.toByte(), 183.toByte(), 68.toByte(), 247.toByte(), 196.toByte(), 97.toByte(), 117.toByte(), 50.toByte(), 192.toByte(), 208.toByte(), 187.toByte(), 163.toByte(), 243.toByte(), 26.toByte(), 120.toByte(), 130.toByte(), 117.toByte(), 89.toByte(), 136.toByte(), 7.toByte(), 242.toByte(), 160.toByte(), 52.toByte(), 133.toByte(), 96.toByte(), 126.toByte(), 105.toByte(), 194.toByte(), 219.toByte(), 182.toByte(), 229.toByte(), 91.toByte(), 15.toByte(), 41.toByte(), 252.toByte(), 85.toByte(), 77.toByte(), 215.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        // Wiping comes after decrypt and before decoding, so the key is no longer needed for the
        // rest of the method.
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
