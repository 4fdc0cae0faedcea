/*
 * Decrypts one bundled string per call with the key from CipherKeyProvider and returns it trimmed.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderOscar : () -> String {
    override fun invoke(): String {
        // 32 bytes: the IV in indices 0..15, and a single 16-byte ciphertext block in 16..31.
        val dataAndIV = byteArrayOf(
            0xe7.toByte(), 0x94.toByte(), 0x3c.toByte(), 0x63.toByte(), 0xff.toByte(),
            0x4c.toByte(), 0x6f.toByte(), 0xd7.toByte(), 0xda.toByte(), 0xf3.toByte(),
            0x10.toByte(), 0xdb.toByte(), 0x73.toByte(), 0x2f.toByte(), 0x20.toByte(),
            0x31.toByte(), 0x79.toByte(), 0xbd.toByte(), 0x64.toByte(), 0xc2.toByte(),
            0x1a.toByte(), 0x7f.toByte(), 0x88.toByte(), 0xb2.toByte(), 0x0d.toByte(),
            0x46.toByte(), 0x5a.toByte(), 0x9f.toByte(), 0xd8.toByte(), 0xd8.toByte(),
            0x92.toByte(), 0x51.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Placed after decrypt, which reads key.bytes through the decryptor.
        key.wipe()

        // Decoded as UTF-8, outer whitespace trimmed.
        return String(plaintext).trim()
    }
}
