/*
 * Turns a fixed 32-byte array into a string on every call, with no caching. The first 16 bytes act
 * as the IV and the rest are decrypted by AesDecryptor using a key fetched from CipherKeyProvider.
 * The key is wiped before the UTF-8 text is trimmed and returned.
 */
package com.alvotia.internal

object EncryptedStringSupplierA : () -> String {
    /**
     * Indices 0 to 15 of these 32 bytes become the IV, and indices 16 to 31 are the 16 bytes
     * handed to the decryptor.
     */
    private val ciphertext = byteArrayOf(
        0xb9.toByte(), 0xa1.toByte(), 0x2a, 0x28, 0xb5.toByte(), 0x5c, 0x0d, 0x0a, 0xde.toByte(), 0xa5.toByte(), 0x66, 0x3a, 0x2d, 0x13, 0x9b.toByte(), 0x2b, 
        0x3b, 0x4f, 0xaf.toByte(), 0xe9.toByte(), 0x48, 0x0b, 0xcd.toByte(), 0xdb.toByte(), 0x13, 0x19, 0x77, 0xe3.toByte(), 0xfb.toByte(), 0xbb.toByte(), 0x76, 0x2f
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
