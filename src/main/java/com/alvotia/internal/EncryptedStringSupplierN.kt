/*
 * Decrypts a stored 32-byte array into a string whenever it is invoked. It takes a key from
 * CipherKeyProvider, splits off a 16-byte IV and passes the remaining 16 bytes to AesDecryptor. It
 * then wipes the key and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplierN : () -> String {
    /**
     * 32 bytes: the first 16 are the IV and the last 16 are the encrypted data.
     */
    private val ciphertext = byteArrayOf(
        0x85.toByte(), 0x3e, 0x35, 0x80.toByte(), 0xe0.toByte(), 0xec.toByte(), 0xe8.toByte(), 0x77, 0xeb.toByte(), 0x16, 0x1d, 0xd9.toByte(), 0xfb.toByte(), 0xa7.toByte(), 0x89.toByte(), 0xde.toByte(), 
        0x12, 0x9b.toByte(), 0xf6.toByte(), 0x1a, 0x42, 0x1c, 0x82.toByte(), 0x54, 0xc4.toByte(), 0x0b, 0x65, 0x66, 0x92.toByte(), 0x1f, 0xd3.toByte(), 0x6d
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // wipe comes after decrypt because the decryptor was built from key.bytes.
        key.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
