/*
 * Each call decrypts the embedded array with the key from CipherKeyProvider and returns the
 * trimmed plaintext. The key is wiped before returning, and no state is kept between calls.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderHotel : () -> String {
    override fun invoke(): String {
        // 48 bytes: indices 0..15 are the IV, and 16..47 are 32 bytes of ciphertext, two 16-byte
        // AES blocks.
        val dataAndIV = byteArrayOf(
            0x57.toByte(), 0xa8.toByte(), 0x5e.toByte(), 0x40.toByte(), 0x47.toByte(),
            0xdb.toByte(), 0xfe.toByte(), 0xab.toByte(), 0x73.toByte(), 0xf8.toByte(),
            0xd2.toByte(), 0x51.toByte(), 0xc0.toByte(), 0x6a.toByte(), 0xa5.toByte(),
            0xa9.toByte(), 0xf7.toByte(), 0x1f.toByte(), 0x86.toByte(), 0x46.toByte(),
            0x52.toByte(), 0x12.toByte(), 0xa9.toByte(), 0xb1.toByte(), 0x9c.toByte(),
            0x69.toByte(), 0x71.toByte(), 0xb3.toByte(), 0x79.toByte(), 0x2a.toByte(),
            0x07.toByte(), 0xd4.toByte(), 0x11.toByte(), 0xb2.toByte(), 0xd2.toByte(),
            0x91.toByte(), 0x70.toByte(), 0xbe.toByte(), 0x2a.toByte(), 0x73.toByte(),
            0xe0.toByte(), 0x06.toByte(), 0x11.toByte(), 0x91.toByte(), 0xd2.toByte(),
            0x3b.toByte(), 0x22.toByte(), 0x14.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index 48 matches the array size; a larger value makes copyOfRange throw.
        val ciphertext = dataAndIV.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Follows decrypt, because the decryptor was constructed from key.bytes.
        key.wipe()

        // Decoded as UTF-8, then trimmed of leading and trailing whitespace.
        return String(plaintext).trim()
    }
}
