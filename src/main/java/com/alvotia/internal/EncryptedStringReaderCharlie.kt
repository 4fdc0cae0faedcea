/*
 * Decodes one embedded string on demand: key from CipherKeyProvider, IV and ciphertext sliced from
 * one array, AesDecryptor, then the key is wiped.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderCharlie : () -> String {
    override fun invoke(): String {
        // 32 bytes, of which the first 16 are the IV and the last 16 are one ciphertext block.
        val dataAndIV = byteArrayOf(
            0x83.toByte(), 0x8e.toByte(), 0xd1.toByte(), 0xa7.toByte(), 0x2f.toByte(),
            0x19.toByte(), 0xde.toByte(), 0x0f.toByte(), 0x1c.toByte(), 0x96.toByte(),
            0x2d.toByte(), 0x0b.toByte(), 0xaa.toByte(), 0x75.toByte(), 0x25.toByte(),
            0x2f.toByte(), 0x9c.toByte(), 0x4a.toByte(), 0x65.toByte(), 0x84.toByte(),
            0x4e.toByte(), 0x4f.toByte(), 0x2b.toByte(), 0x87.toByte(), 0xe2.toByte(),
            0x0e.toByte(), 0x79.toByte(), 0x84.toByte(), 0x7d.toByte(), 0xb3.toByte(),
            0x13.toByte(), 0xf5.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Kept after decrypt so key.bytes is still intact while the decryptor uses it.
        key.wipe()

        // UTF-8 decode; trim removes outer whitespace.
        return String(plaintext).trim()
    }
}
