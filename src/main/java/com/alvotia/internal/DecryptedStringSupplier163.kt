/*
 * Returns text rebuilt on each call from 32 embedded bytes. These are split evenly at index 16
 * into the IV and the ciphertext, which are decrypted under a fresh key that is wiped straight
 * after.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier163 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(30.toByte(), 3.toByte(), 70.toByte(), 58.toByte(), 120.toByte(), 87.toByte(), 76.toByte(), 128.toByte(), 125.toByte(), 46.toByte(), 22.toByte(), 164.toByte(), 17.toByte(), 111.toByte(), 140.toByte(), 129.toByte(), 118.toByte(), 245.toByte(), 243.toByte(), 146.toByte(), 4.toByte(), 207.toByte(), 24.toByte(), 126.toByte(), 20.toByte(), 220.toByte(), 102.toByte(), 97.toByte(), 16.toByte(), 75.toByte(), 1.toByte(), 229.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // A 32-byte array minus the 16-byte IV leaves 16 bytes of ciphertext.
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
