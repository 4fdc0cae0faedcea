/*
 * Turns an embedded 32-byte array into text on every invocation. A key from CipherKeyProvider and
 * a 16-byte IV cut from the front let AesDecryptor decrypt the last 16 bytes. The key is wiped
 * afterwards, and the UTF-8 result is trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierP : () -> String {
    /**
     * Of the 32 bytes, the first 16 are the IV and the final 16 are the payload.
     */
    private val ciphertext = byteArrayOf(
        0xaf.toByte(), 0x32, 0x85.toByte(), 0x3d, 0x32, 0x62, 0xd8.toByte(), 0x2f, 0xa5.toByte(), 0x85.toByte(), 0x17, 0x98.toByte(), 0x24, 0x28, 0xf7.toByte(), 0x0d, 
        0x31, 0x51, 0x29, 0x48, 0x64, 0x98.toByte(), 0xd9.toByte(), 0x1f, 0x91.toByte(), 0x5b, 0x13, 0xc4.toByte(), 0xaf.toByte(), 0x2a, 0x0a, 0x57
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        key.wipe()
        // trim removes leading and trailing whitespace from the decoded text.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
