/*
 * Yields a string by decrypting a fixed 32-byte array on every call, with no result kept between
 * calls. A key comes from CipherKeyProvider, bytes 0 to 15 serve as the IV, and bytes 16 to 31 are
 * decrypted by AesDecryptor. The key is wiped before UTF-8 decoding.
 */
package com.alvotia.internal

object EncryptedStringSupplierE : () -> String {
    /**
     * The 32 bytes split into a 16-byte IV followed by 16 encrypted bytes.
     */
    private val ciphertext = byteArrayOf(
        0x6e, 0x33, 0xd5.toByte(), 0xec.toByte(), 0x05, 0xb2.toByte(), 0x4e, 0xa6.toByte(), 0xe7.toByte(), 0x5e, 0x3e, 0xfe.toByte(), 0x70, 0x5c, 0x73, 0xca.toByte(), 
        0x04, 0xcc.toByte(), 0x2f, 0x63, 0x8d.toByte(), 0xc4.toByte(), 0x92.toByte(), 0xbd.toByte(), 0xa5.toByte(), 0xa0.toByte(), 0xa0.toByte(), 0x27, 0xff.toByte(), 0x5b, 0x1b, 0xa9.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // Whitespace at either end of the decoded text is removed before returning.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
