/*
 * Decrypts a 32-byte constant into a string on every invocation. A 16-byte IV is split from the
 * front and the remaining 16 bytes go to AesDecryptor with a key from CipherKeyProvider. The key
 * is wiped once decryption is done.
 */
package com.alvotia.internal

object EncryptedStringSupplierC : () -> String {
    /**
     * The first 16 bytes are the IV and the last 16 are the encrypted payload, for 32 in total.
     */
    private val ciphertext = byteArrayOf(
        0x5d, 0x32, 0xc0.toByte(), 0x32, 0x39, 0xe3.toByte(), 0x26, 0xe5.toByte(), 0x9e.toByte(), 0x17, 0x6d, 0x0f, 0x30, 0x13, 0x19, 0x32, 
        0x99.toByte(), 0xbb.toByte(), 0x11, 0xfa.toByte(), 0x72, 0x4a, 0x31, 0xe4.toByte(), 0x7d, 0x17, 0x40, 0x03, 0x6b, 0x02, 0xfa.toByte(), 0xa9.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // Decoding uses UTF-8 and trimming removes leading and trailing whitespace from the
        // plaintext.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
