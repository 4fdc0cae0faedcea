/*
 * Yields text by decrypting a 32-byte embedded array on every call, with no caching. A key comes
 * from CipherKeyProvider, and the array's first 16 bytes become the IV while the other 16 go to
 * AesDecryptor. The key is wiped before the plaintext is decoded as UTF-8.
 */
package com.alvotia.internal

object EncryptedStringSupplierM : () -> String {
    /**
     * Bytes 0 to 15 are the IV and bytes 16 to 31 are the payload, 32 in total.
     */
    private val ciphertext = byteArrayOf(
        0x92.toByte(), 0x98.toByte(), 0x83.toByte(), 0x90.toByte(), 0xe4.toByte(), 0xe6.toByte(), 0x81.toByte(), 0xaa.toByte(), 0x7c, 0xec.toByte(), 0xe9.toByte(), 0x20, 0xd4.toByte(), 0xc6.toByte(), 0x6f, 0xe5.toByte(), 
        0xca.toByte(), 0x96.toByte(), 0x56, 0xc0.toByte(), 0xe8.toByte(), 0xdc.toByte(), 0xc7.toByte(), 0x0e, 0x93.toByte(), 0xf4.toByte(), 0x5a, 0x88.toByte(), 0x4c, 0x27, 0x50, 0xc4.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // trim removes whitespace at either end of the decoded string before it is returned.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
