/*
 * Holds the largest embedded array in this group and decrypts it on every call. It fetches the key
 * from CipherKeyProvider and slices a 16-byte IV and the remaining ciphertext from one array.
 * AesDecryptor produces the plaintext bytes, and the key is wiped before the UTF-8 text is
 * returned trimmed. The object keeps no fields, so each call repeats the whole decryption.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderRomeo : () -> String {
    override fun invoke(): String {
        // 128 bytes in all: indices 0..15 are the IV, and 16..127 are 112 bytes of ciphertext,
        // seven 16-byte AES blocks.
        val dataAndIV = byteArrayOf(
            0xd9.toByte(), 0x60.toByte(), 0x46.toByte(), 0xdf.toByte(), 0x99.toByte(),
            0xa3.toByte(), 0x60.toByte(), 0x24.toByte(), 0xe7.toByte(), 0x50.toByte(),
            0xf6.toByte(), 0x53.toByte(), 0x88.toByte(), 0x56.toByte(), 0x7e.toByte(),
            0x8f.toByte(), 0x1c.toByte(), 0xd1.toByte(), 0x27.toByte(), 0xcb.toByte(),
            0x83.toByte(), 0x26.toByte(), 0x57.toByte(), 0xff.toByte(), 0x27.toByte(),
            0x6b.toByte(), 0xfb.toByte(), 0x24.toByte(), 0xaf.toByte(), 0xec.toByte(),
            0x3a.toByte(), 0xdd.toByte(), 0xa0.toByte(), 0x3d.toByte(), 0xd3.toByte(),
            0xec.toByte(), 0x6c.toByte(), 0x86.toByte(), 0xf4.toByte(), 0x6d.toByte(),
            0x11.toByte(), 0x51.toByte(), 0x56.toByte(), 0x99.toByte(), 0x1d.toByte(),
            0xf3.toByte(), 0x85.toByte(), 0x07.toByte(), 0xa9.toByte(), 0x3c.toByte(),
            0x84.toByte(), 0x4c.toByte(), 0xd9.toByte(), 0x77.toByte(), 0xa6.toByte(),
            0x91.toByte(), 0xee.toByte(), 0xcc.toByte(), 0x16.toByte(), 0xc8.toByte(),
            0xe5.toByte(), 0x17.toByte(), 0x3f.toByte(), 0xc4.toByte(), 0xeb.toByte(),
            0x31.toByte(), 0x8e.toByte(), 0x13.toByte(), 0x9a.toByte(), 0x71.toByte(),
            0xf4.toByte(), 0xb4.toByte(), 0xe2.toByte(), 0x56.toByte(), 0xd7.toByte(),
            0xb8.toByte(), 0x81.toByte(), 0xe1.toByte(), 0x6b.toByte(), 0x53.toByte(),
            0x1e.toByte(), 0x3e.toByte(), 0x90.toByte(), 0x28.toByte(), 0xe1.toByte(),
            0x66.toByte(), 0xcb.toByte(), 0x49.toByte(), 0x28.toByte(), 0x08.toByte(),
            0xc5.toByte(), 0xfe.toByte(), 0x2e.toByte(), 0x5c.toByte(), 0xd0.toByte(),
            0xc9.toByte(), 0x96.toByte(), 0xcf.toByte(), 0x90.toByte(), 0x71.toByte(),
            0xbc.toByte(), 0x9a.toByte(), 0xa4.toByte(), 0xd2.toByte(), 0x31.toByte(),
            0x73.toByte(), 0xa1.toByte(), 0xf4.toByte(), 0xdf.toByte(), 0x89.toByte(),
            0x00.toByte(), 0x94.toByte(), 0xae.toByte(), 0xde.toByte(), 0x1a.toByte(),
            0x48.toByte(), 0x58.toByte(), 0x06.toByte(), 0x92.toByte(), 0x68.toByte(),
            0xf0.toByte(), 0xcb.toByte(), 0x0b.toByte(), 0x11.toByte(), 0xbc.toByte(),
            0x1c.toByte(), 0x4d.toByte(), 0x7c.toByte()
        )

        // Requested on each call, from the same provider used by every reader here.
        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // Takes indices 16..127; the end index must equal the array length, since copyOfRange
        // throws when it is larger and silently cuts ciphertext when it is smaller.
        val ciphertext = dataAndIV.copyOfRange(16, 128)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Kept after decrypt so the decryptor, built from key.bytes, works on an unwiped key.
        key.wipe()

        // String(ByteArray) decodes as UTF-8, and trim removes whitespace at either end before the
        // value is returned.
        return String(plaintext).trim()
    }
}
