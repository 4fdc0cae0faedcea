/*
 * Decrypts one bundled string per call using the key from CipherKeyProvider, then wipes the key.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderJuliet : () -> String {
    override fun invoke(): String {
        // 32 bytes: a 16-byte IV at 0..15 followed by one 16-byte ciphertext block.
        val dataAndIV = byteArrayOf(
            0xde.toByte(), 0xc0.toByte(), 0x4b.toByte(), 0x99.toByte(), 0x68.toByte(),
            0xec.toByte(), 0x75.toByte(), 0x3e.toByte(), 0xfc.toByte(), 0x5d.toByte(),
            0x80.toByte(), 0xcd.toByte(), 0x96.toByte(), 0xbc.toByte(), 0x47.toByte(),
            0x1f.toByte(), 0x12.toByte(), 0xa2.toByte(), 0xd9.toByte(), 0x93.toByte(),
            0x4b.toByte(), 0x5f.toByte(), 0x88.toByte(), 0x5e.toByte(), 0x97.toByte(),
            0x3e.toByte(), 0x86.toByte(), 0xd2.toByte(), 0x94.toByte(), 0x75.toByte(),
            0x3b.toByte(), 0x4a.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Comes after decrypt, which needs key.bytes through the decryptor.
        key.wipe()

        // UTF-8 decode, trimmed at both ends.
        return String(plaintext).trim()
    }
}
