/*
 * Decodes one embedded string on every call using the key from CipherKeyProvider.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderQuebec : () -> String {
    override fun invoke(): String {
        // 32 bytes: 16-byte IV first, then one 16-byte ciphertext block.
        val dataAndIV = byteArrayOf(
            0xd4.toByte(), 0x9a.toByte(), 0x2f.toByte(), 0x7f.toByte(), 0x94.toByte(),
            0x73.toByte(), 0x87.toByte(), 0x56.toByte(), 0xae.toByte(), 0x25.toByte(),
            0xf7.toByte(), 0xfb.toByte(), 0x69.toByte(), 0x9b.toByte(), 0x2c.toByte(),
            0x60.toByte(), 0xd6.toByte(), 0xbd.toByte(), 0xba.toByte(), 0x78.toByte(),
            0x90.toByte(), 0xdc.toByte(), 0xb1.toByte(), 0xdc.toByte(), 0xb8.toByte(),
            0xf2.toByte(), 0x09.toByte(), 0x44.toByte(), 0x95.toByte(), 0x8d.toByte(),
            0x77.toByte(), 0xb1.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Only once decrypt has returned, so key.bytes stays intact while in use.
        key.wipe()

        // Decoded as UTF-8 and trimmed at both ends.
        return String(plaintext).trim()
    }
}
