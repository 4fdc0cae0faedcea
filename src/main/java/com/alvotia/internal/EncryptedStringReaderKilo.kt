/*
 * Recovers one embedded string on each call. It fetches the key, splits the array into IV and
 * ciphertext, and decrypts with AesDecryptor. It then wipes the key and returns the trimmed text,
 * and nothing is cached between calls.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderKilo : () -> String {
    override fun invoke(): String {
        // 48 bytes: IV at indices 0..15, ciphertext at 16..47, which is 32 bytes or two AES
        // blocks.
        val dataAndIV = byteArrayOf(
            0x41.toByte(), 0xa5.toByte(), 0x82.toByte(), 0xf0.toByte(), 0xec.toByte(),
            0x1b.toByte(), 0xa8.toByte(), 0x4a.toByte(), 0x6c.toByte(), 0x07.toByte(),
            0x37.toByte(), 0xb3.toByte(), 0xda.toByte(), 0x35.toByte(), 0xfd.toByte(),
            0x32.toByte(), 0x1d.toByte(), 0x5a.toByte(), 0x8c.toByte(), 0x27.toByte(),
            0xe8.toByte(), 0xea.toByte(), 0x50.toByte(), 0xb2.toByte(), 0x98.toByte(),
            0x79.toByte(), 0x26.toByte(), 0x92.toByte(), 0x28.toByte(), 0x74.toByte(),
            0xb7.toByte(), 0xcc.toByte(), 0xaa.toByte(), 0xa6.toByte(), 0x0e.toByte(),
            0xcc.toByte(), 0xa6.toByte(), 0x07.toByte(), 0x8b.toByte(), 0xd9.toByte(),
            0x75.toByte(), 0x7a.toByte(), 0xb1.toByte(), 0xab.toByte(), 0x93.toByte(),
            0x50.toByte(), 0x9a.toByte(), 0x46.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index equals the array length of 48; copyOfRange throws if it exceeds it.
        val ciphertext = dataAndIV.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Wiped only after decrypt, since the decryptor was constructed from key.bytes.
        key.wipe()

        // Decoded as UTF-8 and stripped of outer whitespace.
        return String(plaintext).trim()
    }
}
