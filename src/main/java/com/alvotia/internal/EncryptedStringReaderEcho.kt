/*
 * Decrypts its embedded array with the key from CipherKeyProvider on every call, wipes that key,
 * and returns the trimmed text.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderEcho : () -> String {
    override fun invoke(): String {
        // 32 bytes: IV in indices 0..15, one 16-byte ciphertext block in 16..31.
        val dataAndIV = byteArrayOf(
            0xdd.toByte(), 0x1b.toByte(), 0xfd.toByte(), 0xed.toByte(), 0xa1.toByte(),
            0xfb.toByte(), 0x2a.toByte(), 0x80.toByte(), 0xbe.toByte(), 0xb4.toByte(),
            0x10.toByte(), 0x20.toByte(), 0x6f.toByte(), 0x87.toByte(), 0x92.toByte(),
            0x90.toByte(), 0x0a.toByte(), 0x95.toByte(), 0xcb.toByte(), 0xba.toByte(),
            0x28.toByte(), 0x94.toByte(), 0xea.toByte(), 0x13.toByte(), 0x1d.toByte(),
            0x44.toByte(), 0x84.toByte(), 0x96.toByte(), 0x94.toByte(), 0x9f.toByte(),
            0x91.toByte(), 0x2e.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Placed after decrypt because the decryptor was constructed from key.bytes.
        key.wipe()

        // UTF-8 decoding, with surrounding whitespace trimmed.
        return String(plaintext).trim()
    }
}
