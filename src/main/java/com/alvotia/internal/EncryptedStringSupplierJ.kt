/*
 * Turns an embedded 48-byte array into a string on every invocation. The first 16 bytes are used
 * as the IV, and the remaining 32 are decrypted by AesDecryptor with a key from CipherKeyProvider.
 * The key is wiped afterwards, and the UTF-8 text is trimmed and returned.
 */
package com.alvotia.internal

object EncryptedStringSupplierJ : () -> String {
    /**
     * Layout is a 16-byte IV, indices 0 to 15, followed by a 32-byte payload, indices 16 to 47.
     */
    private val ciphertext = byteArrayOf(
        0x80.toByte(), 0x98.toByte(), 0xbd.toByte(), 0x4b, 0x75, 0xd7.toByte(), 0xa4.toByte(), 0x9c.toByte(), 0xf6.toByte(), 0x71, 0x6e, 0x76, 0x39, 0x63, 0x52, 0x76, 
        0xaf.toByte(), 0x38, 0x0a, 0xc1.toByte(), 0x6c, 0x58, 0x2f, 0x55, 0x5a, 0x58, 0xe1.toByte(), 0x7c, 0x90.toByte(), 0xe3.toByte(), 0x0a, 0x92.toByte(), 
        0x6a, 0x37, 0x89.toByte(), 0x60, 0xa8.toByte(), 0x16, 0x63, 0xaa.toByte(), 0x71, 0x9f.toByte(), 0xb1.toByte(), 0xc0.toByte(), 0x0b, 0x6f, 0x3e, 0x64
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt, because the decryptor was constructed from
        // key.bytes.
        key.wipe()
        // trim strips surrounding whitespace.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
