/*
 * Decrypts a 32-byte constant into a string each time it is called, without caching the result. It
 * gets a key from CipherKeyProvider, uses bytes 0 to 15 as the IV and decrypts bytes 16 to 31 with
 * AesDecryptor. It wipes the key and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplierR : () -> String {
    /**
     * The first 16 bytes are the IV and the last 16 are the encrypted payload, 32 bytes in all.
     */
    private val ciphertext = byteArrayOf(
        0x58, 0x50, 0x4a, 0x58, 0x8c.toByte(), 0x9a.toByte(), 0xd6.toByte(), 0x2c, 0x4b, 0xcf.toByte(), 0x5a, 0xc7.toByte(), 0x88.toByte(), 0x3b, 0x6b, 0xe0.toByte(), 
        0xcd.toByte(), 0xe6.toByte(), 0xda.toByte(), 0x8f.toByte(), 0xb8.toByte(), 0xdc.toByte(), 0xf1.toByte(), 0x00, 0x59, 0xb6.toByte(), 0x73, 0x94.toByte(), 0x56, 0x46, 0x13, 0xb1.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // This must come after decrypt because AesDecryptor was constructed from key.bytes.
        key.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
