/*
 * Produces a string from a 48-byte array on each call. The first 16 bytes are taken as the IV, and
 * the next 32 are decrypted with a key from CipherKeyProvider through AesDecryptor. The key is
 * wiped before the output is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierG : () -> String {
    /**
     * 48 bytes: copyOfRange(0, 16) yields the IV, and copyOfRange(16, 48) yields the 32-byte
     * payload, since the end index is exclusive.
     */
    private val ciphertext = byteArrayOf(
        0xd8.toByte(), 0x07, 0x84.toByte(), 0x9a.toByte(), 0x3d, 0x01, 0xf3.toByte(), 0xe9.toByte(), 0x9f.toByte(), 0xc1.toByte(), 0xdb.toByte(), 0x75, 0x10, 0xdc.toByte(), 0x67, 0x2e, 
        0x0d, 0x9e.toByte(), 0xe6.toByte(), 0xfb.toByte(), 0x99.toByte(), 0x0f, 0x98.toByte(), 0x05, 0xec.toByte(), 0xfc.toByte(), 0x71, 0x00, 0xf5.toByte(), 0x4e, 0x7e, 
        0x84.toByte(), 0xd0.toByte(), 0x07, 0x33, 0xa1.toByte(), 0xb2.toByte(), 0xf8.toByte(), 0x09, 0xaf.toByte(), 0x3b, 0x3d, 0x9e.toByte(), 0x3e, 0x02, 0xab.toByte(), 0xa7.toByte(), 
        0x30
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // wipe is called only once decrypt has returned, because AesDecryptor was built from
        // key.bytes.
        key.wipe()
        // trim drops leading and trailing whitespace, so the result can be shorter than the
        // decrypted data.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
