/*
 * Rebuilds one embedded string on each call. It takes the key from CipherKeyProvider and splits
 * the array into IV and ciphertext. It decrypts through AesDecryptor, wipes the key, and returns
 * the trimmed text, with no result cached.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderSierra : () -> String {
    override fun invoke(): String {
        // 64 bytes: indices 0..15 form the IV, and 16..63 are 48 bytes of ciphertext, three
        // 16-byte AES blocks.
        val dataAndIV = byteArrayOf(
            0x5d.toByte(), 0x1e.toByte(), 0xbf.toByte(), 0xbe.toByte(), 0x24.toByte(),
            0x2a.toByte(), 0x9d.toByte(), 0x7f.toByte(), 0xa9.toByte(), 0x33.toByte(),
            0x7f.toByte(), 0xa9.toByte(), 0xd4.toByte(), 0x04.toByte(), 0x76.toByte(),
            0xd4.toByte(), 0xe0.toByte(), 0x25.toByte(), 0x53.toByte(), 0x43.toByte(),
            0x86.toByte(), 0x22.toByte(), 0x76.toByte(), 0x54.toByte(), 0xcb.toByte(),
            0x4f.toByte(), 0xdc.toByte(), 0x53.toByte(), 0x33.toByte(), 0x73.toByte(),
            0xee.toByte(), 0xb4.toByte(), 0xd2.toByte(), 0x9f.toByte(), 0x8f.toByte(),
            0xda.toByte(), 0x2a.toByte(), 0x3c.toByte(), 0x9d.toByte(), 0x84.toByte(),
            0x4d.toByte(), 0x15.toByte(), 0xe5.toByte(), 0x75.toByte(), 0x8f.toByte(),
            0x33.toByte(), 0x93.toByte(), 0xbf.toByte(), 0x78.toByte(), 0xae.toByte(),
            0x37.toByte(), 0xfe.toByte(), 0x10.toByte(), 0xf2.toByte(), 0x59.toByte(),
            0x3c.toByte(), 0x34.toByte(), 0x81.toByte(), 0x55.toByte(), 0xe2.toByte(),
            0xd6.toByte(), 0xeb.toByte(), 0xbd.toByte(), 0x37.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index 64 matches the array size; copyOfRange throws if it is larger and drops
        // ciphertext if it is smaller.
        val ciphertext = dataAndIV.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Follows decrypt, because the decryptor was built from key.bytes.
        key.wipe()

        // Decoded as UTF-8 and trimmed of outer whitespace.
        return String(plaintext).trim()
    }
}
