/*
 * Produces a string from a fixed 32-byte array on each invocation. The leading 16 bytes are the
 * IV, and the trailing 16 are decrypted with a key from CipherKeyProvider. The key is wiped once
 * decryption has finished, and the text is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierL : () -> String {
    /**
     * The first 16 of these 32 bytes are the IV and the last 16 are the encrypted payload.
     */
    private val ciphertext = byteArrayOf(
        0x9b.toByte(), 0xa8.toByte(), 0xf3.toByte(), 0x5d, 0x88.toByte(), 0x1a, 0xd6.toByte(), 0xc6.toByte(), 0x6f, 0xb9.toByte(), 0xdc.toByte(), 0xe9.toByte(), 0x0d, 0xfc.toByte(), 0xa7.toByte(), 0xca.toByte(), 
        0xa4.toByte(), 0xdc.toByte(), 0x45, 0x1b, 0x3e, 0x3a, 0xdc.toByte(), 0xd9.toByte(), 0xfe.toByte(), 0xb5.toByte(), 0x7b, 0x18, 0x44, 0x2f, 0xc0.toByte(), 0x0f
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // wipe must follow decrypt, since AesDecryptor was given key.bytes.
        key.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
