/*
 * Returns a string decrypted from a 32-byte constant on each call. The first 16 bytes serve as the
 * IV and the remaining 16 are decrypted by AesDecryptor with a key from CipherKeyProvider. The key
 * is wiped, then the result is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierO : () -> String {
    /**
     * A 16-byte IV occupies indices 0 to 15, and the 16-byte payload occupies indices 16 to 31.
     */
    private val ciphertext = byteArrayOf(
        0xfa.toByte(), 0x6e, 0xb7.toByte(), 0x19, 0x67, 0x13, 0x2d, 0x0c, 0x43, 0x28, 0x35, 0x90.toByte(), 0x7d, 0x71, 0x09, 0x12, 
        0x56, 0xb8.toByte(), 0x1b, 0x9d.toByte(), 0x2e, 0x9a.toByte(), 0xe4.toByte(), 0x44, 0x18, 0xd1.toByte(), 0xc8.toByte(), 0x9f.toByte(), 0xa4.toByte(), 0x5e, 0xb1.toByte(), 0x98.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
