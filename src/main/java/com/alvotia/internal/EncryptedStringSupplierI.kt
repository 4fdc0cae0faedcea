/*
 * Returns text decrypted from a 48-byte constant on each call. The array is split into a 16-byte
 * IV and a 32-byte payload, and the payload is decrypted with AesDecryptor using a key from
 * CipherKeyProvider. The key is wiped before the UTF-8 result is trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierI : () -> String {
    /**
     * 48 bytes: the first 16 are the IV and the other 32 are the payload.
     */
    private val ciphertext = byteArrayOf(
        0xb0.toByte(), 0xf8.toByte(), 0x79, 0x33, 0x1d, 0x24, 0x06, 0x89.toByte(), 0xaf.toByte(), 0x99.toByte(), 0xbf.toByte(), 0x04, 0x8f.toByte(), 0x53, 0x95.toByte(), 0x2b, 
        0x60, 0xb3.toByte(), 0xfd.toByte(), 0x7d, 0x0d, 0xf2.toByte(), 0x68, 0x2a, 0x7c, 0xad.toByte(), 0x7b, 0xd5.toByte(), 0x6c, 0xe4.toByte(), 0x3a, 0x54, 
        0xae.toByte(), 0xba.toByte(), 0x0d, 0xb6.toByte(), 0xa8.toByte(), 0x21, 0x13, 0x0e, 0x17, 0xe0.toByte(), 0x4d, 0x01, 0xd9.toByte(), 0xf7.toByte(), 0x36, 0xe6.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        // copyOfRange returns new arrays, so this shared object's array is never changed by the
        // decryptor.
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // trim removes whitespace at both ends of the decoded string.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
