/*
 * Returns one embedded string, asking CipherKeyProvider for the key on each call and keeping no
 * state between calls.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderBravo : () -> String {
    override fun invoke(): String {
        // 32 bytes: indices 0..15 are the IV and 16..31 are a single 16-byte ciphertext block.
        val dataAndIV = byteArrayOf(
            0xde.toByte(), 0x2d.toByte(), 0xde.toByte(), 0x32.toByte(), 0x9c.toByte(),
            0xb5.toByte(), 0x06.toByte(), 0xf8.toByte(), 0x33.toByte(), 0x28.toByte(),
            0x35.toByte(), 0x2c.toByte(), 0x32.toByte(), 0x81.toByte(), 0x93.toByte(),
            0xda.toByte(), 0xc6.toByte(), 0xe6.toByte(), 0x81.toByte(), 0x27.toByte(),
            0x34.toByte(), 0x78.toByte(), 0x76.toByte(), 0xb5.toByte(), 0xb6.toByte(),
            0x49.toByte(), 0x49.toByte(), 0xd9.toByte(), 0x4e.toByte(), 0x0b.toByte(),
            0x5c.toByte(), 0x26.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Runs only after decrypt has returned, since the decryptor was built from key.bytes.
        key.wipe()

        // Decoded as UTF-8, then trimmed of surrounding whitespace.
        return String(plaintext).trim()
    }
}
