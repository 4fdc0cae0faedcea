/*
 * Returns one embedded string, recomputed on every call from the array below and the key from
 * CipherKeyProvider, with no cached result.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderGolf : () -> String {
    override fun invoke(): String {
        // 32 bytes, split as a 16-byte IV at 0..15 and 16 bytes of ciphertext at 16..31.
        val dataAndIV = byteArrayOf(
            0x79.toByte(), 0xe8.toByte(), 0xf8.toByte(), 0xb4.toByte(), 0xfe.toByte(),
            0x97.toByte(), 0x73.toByte(), 0x55.toByte(), 0xfc.toByte(), 0x26.toByte(),
            0x4d.toByte(), 0x7d.toByte(), 0x40.toByte(), 0x1b.toByte(), 0xd0.toByte(),
            0x8d.toByte(), 0xa4.toByte(), 0xec.toByte(), 0xaa.toByte(), 0xd0.toByte(),
            0x15.toByte(), 0x6b.toByte(), 0xa3.toByte(), 0xe6.toByte(), 0xe5.toByte(),
            0x15.toByte(), 0xdd.toByte(), 0xc2.toByte(), 0xf6.toByte(), 0x3c.toByte(),
            0x5d.toByte(), 0x47.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Only after decrypt, while the decryptor no longer needs key.bytes.
        key.wipe()

        // UTF-8 decode; outer whitespace removed.
        return String(plaintext).trim()
    }
}
