/*
 * Decrypts a fixed 32-byte array into a string each time it is invoked. A key is obtained from
 * CipherKeyProvider, and bytes 0 to 15 act as the IV for AesDecryptor over bytes 16 to 31. The key
 * is then wiped, and the text is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierT : () -> String {
    /**
     * The 32 bytes hold a 16-byte IV followed by 16 bytes of encrypted payload.
     */
    private val ciphertext = byteArrayOf(
        0x3d, 0x66, 0x63, 0x83.toByte(), 0xbb.toByte(), 0x7f, 0xe0.toByte(), 0x0c, 0xd4.toByte(), 0x44, 0x5e, 0x48, 0xce.toByte(), 0xe7.toByte(), 0xdc.toByte(), 0x8b.toByte(), 
        0x2d, 0xbc.toByte(), 0x3e, 0x2d, 0x05, 0x3f, 0xf3.toByte(), 0xf1.toByte(), 0x14, 0x80.toByte(), 0x2b, 0xb8.toByte(), 0x51, 0x18, 0xba.toByte(), 0x58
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
