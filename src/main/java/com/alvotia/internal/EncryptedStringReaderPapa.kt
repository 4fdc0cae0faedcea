/*
 * Returns one embedded string per call. It fetches the key, splits the array into IV and
 * ciphertext, decrypts with AesDecryptor, wipes the key and trims the text, keeping no state
 * between calls.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderPapa : () -> String {
    override fun invoke(): String {
        // 48 bytes: indices 0..15 are the IV, and 16..47 are 32 bytes of ciphertext, two AES
        // blocks.
        val dataAndIV = byteArrayOf(
            0x62.toByte(), 0xc8.toByte(), 0x58.toByte(), 0x08.toByte(), 0x7f.toByte(),
            0x54.toByte(), 0xff.toByte(), 0xeb.toByte(), 0x8f.toByte(), 0xb8.toByte(),
            0x15.toByte(), 0xf6.toByte(), 0x04.toByte(), 0x4c.toByte(), 0x24.toByte(),
            0x1a.toByte(), 0xb5.toByte(), 0xc8.toByte(), 0xf0.toByte(), 0x18.toByte(),
            0x5a.toByte(), 0x9d.toByte(), 0x09.toByte(), 0x16.toByte(), 0x3c.toByte(),
            0x42.toByte(), 0x72.toByte(), 0x4a.toByte(), 0xad.toByte(), 0x5a.toByte(),
            0xbc.toByte(), 0x97.toByte(), 0x91.toByte(), 0x8d.toByte(), 0x84.toByte(),
            0xb7.toByte(), 0x9b.toByte(), 0x65.toByte(), 0x0c.toByte(), 0x5c.toByte(),
            0x1b.toByte(), 0xc1.toByte(), 0x47.toByte(), 0x4a.toByte(), 0x45.toByte(),
            0xea.toByte(), 0xf0.toByte(), 0x49.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index must stay equal to the array length of 48, or copyOfRange throws when it
        // is larger.
        val ciphertext = dataAndIV.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Runs after decrypt, since the decryptor was constructed from key.bytes.
        key.wipe()

        // UTF-8 decoding, then trim of surrounding whitespace.
        return String(plaintext).trim()
    }
}
