/*
 * Decrypts a stored 48-byte array to a string every time it is invoked, with no caching. A key
 * from CipherKeyProvider and a 16-byte IV cut from the front feed AesDecryptor, which processes
 * the remaining 32 bytes. The key is wiped, then the bytes are decoded as trimmed UTF-8.
 */
package com.alvotia.internal

object EncryptedStringSupplierH : () -> String {
    /**
     * Indices 0 to 15 are the IV and indices 16 to 47 form the 32-byte encrypted payload.
     */
    private val ciphertext = byteArrayOf(
        0x0a, 0x0e, 0xdb.toByte(), 0xbb.toByte(), 0xdf.toByte(), 0x43, 0xd7.toByte(), 0x96.toByte(), 0x87.toByte(), 0x01, 0x33, 0xdf.toByte(), 0x8b.toByte(), 0xfb.toByte(), 0x87.toByte(), 0xfe.toByte(), 
        0xcd.toByte(), 0x09, 0x2a, 0x06, 0xde.toByte(), 0xc1.toByte(), 0xbd.toByte(), 0x8a.toByte(), 0x78, 0x74, 0xcd.toByte(), 0xc3.toByte(), 0xc3.toByte(), 0x5a, 0xd7.toByte(), 0xdb.toByte(), 
        0x0e, 0xfd.toByte(), 0x67, 0xde.toByte(), 0x12, 0x27, 0x60, 0xd3.toByte(), 0x92.toByte(), 0xaa.toByte(), 0x65, 0x4a, 0xce.toByte(), 0xc1.toByte(), 0xf7.toByte(), 0x4c
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // This comes after decrypt since the decryptor holds key.bytes until it has finished.
        key.wipe()
        // Surrounding whitespace in the plaintext is trimmed away.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
