/*
 * Holds the longest-but-one embedded value in this group and decodes it on each call. The key
 * comes from CipherKeyProvider, the array is split into IV and ciphertext, AesDecryptor turns the
 * ciphertext into plaintext bytes, and the key is wiped before the trimmed text is returned.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderIndia : () -> String {
    override fun invoke(): String {
        // 112 bytes in all: the first 16 are the IV and the remaining 96 are ciphertext, six
        // 16-byte AES blocks.
        val dataAndIV = byteArrayOf(
            0x30.toByte(), 0x31.toByte(), 0xb4.toByte(), 0x37.toByte(), 0xf8.toByte(),
            0x37.toByte(), 0xf3.toByte(), 0xee.toByte(), 0xb6.toByte(), 0x9b.toByte(),
            0x41.toByte(), 0x86.toByte(), 0xfc.toByte(), 0x43.toByte(), 0xd8.toByte(),
            0xdd.toByte(), 0x03.toByte(), 0xe2.toByte(), 0x6b.toByte(), 0x7b.toByte(),
            0x4c.toByte(), 0xb1.toByte(), 0xcd.toByte(), 0x65.toByte(), 0xe7.toByte(),
            0xd5.toByte(), 0x21.toByte(), 0xd6.toByte(), 0x30.toByte(), 0x48.toByte(),
            0x99.toByte(), 0x4d.toByte(), 0x8c.toByte(), 0x9b.toByte(), 0x62.toByte(),
            0x8d.toByte(), 0xf4.toByte(), 0xaf.toByte(), 0x35.toByte(), 0xfb.toByte(),
            0xe9.toByte(), 0x3b.toByte(), 0x9e.toByte(), 0x15.toByte(), 0x4f.toByte(),
            0x66.toByte(), 0x33.toByte(), 0xe9.toByte(), 0x30.toByte(), 0x4d.toByte(),
            0x6b.toByte(), 0x73.toByte(), 0xd5.toByte(), 0xf9.toByte(), 0xe3.toByte(),
            0x33.toByte(), 0xa5.toByte(), 0xf7.toByte(), 0x60.toByte(), 0xa7.toByte(),
            0x68.toByte(), 0x57.toByte(), 0x60.toByte(), 0x3b.toByte(), 0x39.toByte(),
            0xf6.toByte(), 0xf4.toByte(), 0x48.toByte(), 0xed.toByte(), 0x9f.toByte(),
            0x57.toByte(), 0x69.toByte(), 0xec.toByte(), 0x15.toByte(), 0xc5.toByte(),
            0x35.toByte(), 0x3c.toByte(), 0x0b.toByte(), 0x64.toByte(), 0x39.toByte(),
            0xb1.toByte(), 0xd0.toByte(), 0x77.toByte(), 0x13.toByte(), 0x6c.toByte(),
            0x56.toByte(), 0xb2.toByte(), 0x26.toByte(), 0xd8.toByte(), 0x3d.toByte(),
            0xdf.toByte(), 0x80.toByte(), 0xf4.toByte(), 0xf0.toByte(), 0xb5.toByte(),
            0x08.toByte(), 0x12.toByte(), 0x43.toByte(), 0xa7.toByte(), 0xd3.toByte(),
            0x18.toByte(), 0x05.toByte(), 0xb4.toByte(), 0x5e.toByte(), 0xa8.toByte(),
            0x82.toByte(), 0x51.toByte(), 0x70.toByte(), 0xfd.toByte(), 0xc0.toByte(),
            0xf5.toByte(), 0xd6.toByte()
        )

        // Requested anew on each call; the same provider supplies the key for every reader in this
        // package.
        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // Slices indices 16..111; the end index must stay equal to the array length, or
        // copyOfRange throws when it is larger or drops trailing ciphertext when it is smaller.
        val ciphertext = dataAndIV.copyOfRange(16, 112)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Called only after decrypt has returned, so key.bytes is intact for the whole decryption.
        key.wipe()

        // String(ByteArray) decodes as UTF-8, and trim removes whitespace at either end before the
        // caller sees it.
        return String(plaintext).trim()
    }
}
