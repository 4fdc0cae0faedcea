/*
 * Produces a string from an embedded 48-byte array on every call. The first 16 bytes become the
 * IV, and the remaining 32 are decrypted by AesDecryptor with a key from CipherKeyProvider. The
 * key is wiped before the bytes are decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierS : () -> String {
    /**
     * 48 bytes: copyOfRange(0, 16) gives the IV, and copyOfRange(16, 48) gives the 32-byte
     * payload, since the end index is exclusive.
     */
    private val ciphertext = byteArrayOf(
        0x52, 0xb6.toByte(), 0x7e, 0x59, 0x61, 0x84.toByte(), 0xf6.toByte(), 0x9c.toByte(), 0x9e.toByte(), 0x60, 0xff.toByte(), 0xdb.toByte(), 0x3a, 0xa2.toByte(), 0x3c, 0x98.toByte(), 
        0xff.toByte(), 0x57, 0x57, 0xbc.toByte(), 0x1e, 0xa1.toByte(), 0x86.toByte(), 0x83.toByte(), 0x4c, 0x07, 0xdc.toByte(), 0xcb.toByte(), 0xef.toByte(), 0x72, 0xd3.toByte(), 
        0x55, 0x07, 0xb5.toByte(), 0x15, 0x46, 0xd3.toByte(), 0xdf.toByte(), 0x43, 0x4b, 0x68, 0x4f, 0x97.toByte(), 0xbb.toByte(), 0xf4.toByte(), 0x3d, 0x80.toByte(), 
        0x04
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // wipe is called only after decrypt has returned, because the decryptor uses key.bytes.
        key.wipe()
        // Surrounding whitespace is removed, so the string can be shorter than the decrypted
        // bytes.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
