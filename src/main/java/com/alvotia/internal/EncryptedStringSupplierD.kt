/*
 * Recovers a string from a stored 48-byte array each time it is called. The first 16 bytes form
 * the IV, and the remaining 32 are decrypted with a key obtained from CipherKeyProvider. The key
 * is then wiped, and the bytes are decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierD : () -> String {
    /**
     * Of these 48 bytes, indices 0 to 15 become the IV and indices 16 to 47 are the 32-byte
     * payload.
     */
    private val ciphertext = byteArrayOf(
        0x1d, 0x12, 0x70, 0x16, 0x03, 0xa1.toByte(), 0x12, 0x60, 0x8a.toByte(), 0xa0.toByte(), 0xc9.toByte(), 0x67, 0x84.toByte(), 0xac.toByte(), 0xa1.toByte(), 0x61, 
        0x3c, 0xce.toByte(), 0xf5.toByte(), 0x76, 0xbb.toByte(), 0x29, 0x7e, 0xd7.toByte(), 0xcf.toByte(), 0xde.toByte(), 0x2d, 0x21, 0xfc.toByte(), 0xcf.toByte(), 0xa1.toByte(), 0xc1.toByte(), 
        0x77, 0x53, 0xf7.toByte(), 0x46, 0x52, 0xd1.toByte(), 0xf5.toByte(), 0x90.toByte(), 0x9d.toByte(), 0x59, 0x99.toByte(), 0x0a, 0x92.toByte(), 0x03, 0x5b, 0xbc.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt returns, since AesDecryptor was constructed from
        // key.bytes.
        key.wipe()
        // trim removes surrounding whitespace, so the string may have fewer characters than the
        // decrypted bytes.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
