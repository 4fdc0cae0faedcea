/*
 * Decrypts an embedded 32-byte value into text whenever it is invoked. It takes a key from
 * CipherKeyProvider and uses the first 16 bytes as the IV for AesDecryptor over the remaining 16.
 * It wipes the key afterwards and returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

object EncryptedStringSupplierF : () -> String {
    /**
     * The leading 16 bytes are the IV and the trailing 16 are the payload.
     */
    private val ciphertext = byteArrayOf(
        0x6d, 0x3d, 0x68, 0xea.toByte(), 0x37, 0x85.toByte(), 0x08, 0x86.toByte(), 0x1b, 0x1c, 0x2c, 0x74, 0xb9.toByte(), 0xff.toByte(), 0xfa.toByte(), 0xfe.toByte(), 
        0x1f, 0xb9.toByte(), 0x83.toByte(), 0xb8.toByte(), 0x68, 0x28, 0x86.toByte(), 0x7a, 0xc2.toByte(), 0xeb.toByte(), 0x86.toByte(), 0x93.toByte(), 0x9d.toByte(), 0x4e, 0xa1.toByte(), 0xf1.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // wipe follows decrypt because the decryptor was given key.bytes and still needs them
        // during decryption.
        key.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
