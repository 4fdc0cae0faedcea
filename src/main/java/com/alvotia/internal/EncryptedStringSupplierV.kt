/*
 * Decrypts a 32-byte constant into a string whenever it is called. It fetches a key from
 * CipherKeyProvider, uses the first 16 bytes as the IV, and has AesDecryptor decrypt the other 16.
 * It wipes the key and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplierV : () -> String {
    /**
     * 32 bytes in all: a 16-byte IV first, then 16 bytes of encrypted data.
     */
    private val ciphertext = byteArrayOf(
        0x7f, 0xcc.toByte(), 0x1c, 0xab.toByte(), 0xe3.toByte(), 0xfe.toByte(), 0x02, 0x89.toByte(), 0xce.toByte(), 0x20, 0x4c, 0x08, 0x00, 0xd9.toByte(), 0x78, 0x6e, 
        0xcc.toByte(), 0xac.toByte(), 0x3b, 0xe4.toByte(), 0x87.toByte(), 0x12, 0x59, 0x87.toByte(), 0xbb.toByte(), 0x41, 0x75, 0x60, 0x79, 0x60, 0xf5.toByte(), 0x31
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // Leading and trailing whitespace is trimmed before the string is returned.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
