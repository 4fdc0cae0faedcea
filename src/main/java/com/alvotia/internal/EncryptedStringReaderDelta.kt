/*
 * Produces one bundled string per call by slicing the array below into IV and ciphertext and
 * decrypting it with the key from CipherKeyProvider.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderDelta : () -> String {
    override fun invoke(): String {
        // Layout: 16-byte IV at indices 0..15, then 16 bytes of ciphertext at 16..31.
        val dataAndIV = byteArrayOf(
            0x63.toByte(), 0xa1.toByte(), 0xb9.toByte(), 0xa5.toByte(), 0x1f.toByte(),
            0x6d.toByte(), 0x96.toByte(), 0xfe.toByte(), 0xac.toByte(), 0xab.toByte(),
            0xf0.toByte(), 0xdb.toByte(), 0x45.toByte(), 0x8a.toByte(), 0x83.toByte(),
            0x36.toByte(), 0xfd.toByte(), 0xfb.toByte(), 0xf8.toByte(), 0x7b.toByte(),
            0x54.toByte(), 0x3c.toByte(), 0x2e.toByte(), 0x81.toByte(), 0xf7.toByte(),
            0xe0.toByte(), 0xc9.toByte(), 0xa9.toByte(), 0x4c.toByte(), 0xd8.toByte(),
            0x16.toByte(), 0xfe.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // The key is cleared only once decrypt has finished with it.
        key.wipe()

        // Decoded as UTF-8 and trimmed at both ends.
        return String(plaintext).trim()
    }
}
