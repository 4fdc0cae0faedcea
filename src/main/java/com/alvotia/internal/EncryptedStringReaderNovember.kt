/*
 * Each invoke rebuilds the same string from the array below. It takes the key from
 * CipherKeyProvider and splits the array into IV and ciphertext. AesDecryptor decrypts the
 * ciphertext, and the key is wiped before the trimmed result is returned. No field holds the
 * result between calls.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderNovember : () -> String {
    override fun invoke(): String {
        // 64 bytes: a 16-byte IV at 0..15, then 48 bytes of ciphertext at 16..63, three AES
        // blocks.
        val dataAndIV = byteArrayOf(
            0x10.toByte(), 0x4d.toByte(), 0xba.toByte(), 0x56.toByte(), 0x06.toByte(),
            0x72.toByte(), 0xf5.toByte(), 0xb6.toByte(), 0x48.toByte(), 0xfb.toByte(),
            0x97.toByte(), 0x5a.toByte(), 0x93.toByte(), 0x0b.toByte(), 0x45.toByte(),
            0x48.toByte(), 0x26.toByte(), 0x01.toByte(), 0x0c.toByte(), 0xd9.toByte(),
            0x7d.toByte(), 0xe0.toByte(), 0xba.toByte(), 0x52.toByte(), 0x29.toByte(),
            0x6a.toByte(), 0x63.toByte(), 0xff.toByte(), 0xbe.toByte(), 0x58.toByte(),
            0x81.toByte(), 0x82.toByte(), 0x4d.toByte(), 0xc0.toByte(), 0xdc.toByte(),
            0x2d.toByte(), 0x8e.toByte(), 0x71.toByte(), 0x2b.toByte(), 0x75.toByte(),
            0x32.toByte(), 0x0a.toByte(), 0x4a.toByte(), 0xad.toByte(), 0x44.toByte(),
            0xd0.toByte(), 0xf7.toByte(), 0x98.toByte(), 0x6f.toByte(), 0xcf.toByte(),
            0x93.toByte(), 0xb0.toByte(), 0x87.toByte(), 0x5d.toByte(), 0xdb.toByte(),
            0xee.toByte(), 0x42.toByte(), 0x14.toByte(), 0x35.toByte(), 0xf7.toByte(),
            0xf3.toByte(), 0x7e.toByte(), 0xf7.toByte(), 0xd2.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index equals the array length; if it were larger, copyOfRange would throw.
        val ciphertext = dataAndIV.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Wiped only after decrypt has used key.bytes.
        key.wipe()

        // UTF-8 decode; trim removes leading and trailing whitespace.
        return String(plaintext).trim()
    }
}
