/*
 * Decrypts a 32-byte constant into a string each time it is called. It fetches a key from
 * CipherKeyProvider, treats bytes 0 to 15 as the IV and bytes 16 to 31 as ciphertext for
 * AesDecryptor, then wipes the key and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplierK : () -> String {
    /**
     * 32 bytes: a 16-byte IV, then 16 bytes of encrypted data.
     */
    private val ciphertext = byteArrayOf(
        0xcf.toByte(), 0x2f, 0x13, 0x34, 0x9a.toByte(), 0xa7.toByte(), 0x4f, 0xac.toByte(), 0xe1.toByte(), 0x09, 0x88.toByte(), 0x25, 0x05, 0xe0.toByte(), 0xc8.toByte(), 0x35, 
        0xc9.toByte(), 0x0e, 0x23, 0xeb.toByte(), 0x07, 0x2c, 0xd4.toByte(), 0xf7.toByte(), 0x33, 0x5b, 0x2a, 0xce.toByte(), 0xb6.toByte(), 0x27, 0x83.toByte(), 0x72
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // Leading and trailing whitespace is trimmed, so the result may be shorter than the
        // decrypted bytes.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
