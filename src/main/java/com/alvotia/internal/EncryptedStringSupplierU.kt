/*
 * Yields text by decrypting an embedded 32-byte array on every call. The leading 16 bytes are used
 * as the IV, and the trailing 16 are decrypted with a key from CipherKeyProvider. The key is wiped
 * after decryption, and the UTF-8 result is trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierU : () -> String {
    /**
     * Indices 0 to 15 are the IV and indices 16 to 31 are the payload.
     */
    private val ciphertext = byteArrayOf(
        0xe5.toByte(), 0xad.toByte(), 0xe0.toByte(), 0x74, 0xf3.toByte(), 0x6e, 0x44, 0xcf.toByte(), 0xf8.toByte(), 0x80.toByte(), 0xbe.toByte(), 0x82.toByte(), 0x99.toByte(), 0xc0.toByte(), 0x35, 0xc5.toByte(), 
        0xf9.toByte(), 0xcf.toByte(), 0xcd.toByte(), 0xf0.toByte(), 0x17, 0xe6.toByte(), 0x48, 0xc8.toByte(), 0x7b, 0xf6.toByte(), 0x4c, 0x52, 0x2d, 0xae.toByte(), 0x2d, 0x2e
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // The key is wiped only after decrypt, because AesDecryptor was built from key.bytes.
        key.wipe()
        // trim drops whitespace at both ends of the decoded string.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
