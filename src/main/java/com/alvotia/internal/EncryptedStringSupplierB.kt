/*
 * Produces a string from an embedded 80-byte blob each time it is invoked. It requests a key from
 * CipherKeyProvider, splits the blob into a 16-byte IV and a 64-byte payload, and decrypts the
 * payload with AesDecryptor. It then calls wipe on the key and decodes the result as trimmed
 * UTF-8.
 */
package com.alvotia.internal

object EncryptedStringSupplierB : () -> String {
    /**
     * 80 bytes in total: copyOfRange(0, 16) takes indices 0 to 15 as the IV, and copyOfRange(16,
     * 80) yields the remaining 64 bytes (end index exclusive).
     */
    private val ciphertext = byteArrayOf(
        0x6f, 0x49, 0xaf.toByte(), 0x4d, 0x7d, 0xc3.toByte(), 0x6b, 0x1b, 0x83.toByte(), 0xc4.toByte(), 0x68, 0x01, 0xf1.toByte(), 0xf8.toByte(), 0x9e.toByte(), 0x52, 
        0x68, 0xa6.toByte(), 0xe1.toByte(), 0x09, 0x8f.toByte(), 0x59, 0xe3.toByte(), 0x7a, 0x44, 0xb8.toByte(), 0x75, 0xae.toByte(), 0x86.toByte(), 0xed.toByte(), 0x36, 0x40, 
        0x3f, 0x44, 0xbc.toByte(), 0xc7.toByte(), 0x4b, 0x49, 0x31, 0xad.toByte(), 0x60, 0xb8.toByte(), 0xc4.toByte(), 0x39, 0xc2.toByte(), 0x17, 0xf8.toByte(), 
        0x76, 0xe1.toByte(), 0x0d, 0xa7.toByte(), 0x81.toByte(), 0xac.toByte(), 0x90.toByte(), 0x28, 0x7e, 0xf0.toByte(), 0x62, 0x92.toByte(), 0xf4.toByte(), 0x75, 0x97.toByte(), 0x82.toByte(), 
        0x8e.toByte(), 0x68, 0xc2.toByte(), 0xed.toByte(), 0xc6.toByte(), 0x4a, 0xec.toByte(), 0x5a, 0xfa.toByte(), 0x36, 0xca.toByte(), 0x7a, 0x53, 0xa8.toByte(), 0xdb.toByte(), 0x41, 
        0xfb.toByte()
    )

    override fun invoke(): String {
        val key = CipherKeyProvider.secretKey()
        val iv = ciphertext.copyOfRange(0, 16)
        val encryptedData = ciphertext.copyOfRange(16, ciphertext.size)
        // The decryptor receives copies from copyOfRange, so the shared array in this object is
        // never altered by decryption.
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(encryptedData)
        // wipe runs only after decrypt has returned, because the decryptor was built from
        // key.bytes.
        key.wipe()
        // trim strips whitespace at both ends, so the returned text can be shorter than the
        // decrypted bytes.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
