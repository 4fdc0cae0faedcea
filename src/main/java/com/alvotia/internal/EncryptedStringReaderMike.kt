/*
 * Decodes one embedded value on each call. The key comes from CipherKeyProvider, and the array is
 * cut into a 16-byte IV and the ciphertext that follows it. AesDecryptor yields the plaintext
 * bytes, and the key is wiped before the trimmed text is returned.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderMike : () -> String {
    override fun invoke(): String {
        // 64 bytes: indices 0..15 are the IV, and 16..63 are 48 bytes of ciphertext, three 16-byte
        // AES blocks.
        val dataAndIV = byteArrayOf(
            0x12.toByte(), 0x27.toByte(), 0x36.toByte(), 0x59.toByte(), 0x0a.toByte(),
            0xd9.toByte(), 0x80.toByte(), 0x37.toByte(), 0x68.toByte(), 0x7c.toByte(),
            0xe9.toByte(), 0x14.toByte(), 0x46.toByte(), 0x20.toByte(), 0x98.toByte(),
            0x0a.toByte(), 0xd9.toByte(), 0x6e.toByte(), 0x50.toByte(), 0xb8.toByte(),
            0x08.toByte(), 0x65.toByte(), 0x5d.toByte(), 0x62.toByte(), 0xa5.toByte(),
            0x1e.toByte(), 0x07.toByte(), 0x71.toByte(), 0x5b.toByte(), 0x5e.toByte(),
            0xf1.toByte(), 0x39.toByte(), 0x60.toByte(), 0x74.toByte(), 0x36.toByte(),
            0x12.toByte(), 0x07.toByte(), 0xb2.toByte(), 0x37.toByte(), 0x06.toByte(),
            0xa9.toByte(), 0x6e.toByte(), 0xc4.toByte(), 0x36.toByte(), 0x06.toByte(),
            0x1e.toByte(), 0x6f.toByte(), 0x04.toByte(), 0x8f.toByte(), 0xeb.toByte(),
            0xed.toByte(), 0x63.toByte(), 0x56.toByte(), 0xb8.toByte(), 0x97.toByte(),
            0xe2.toByte(), 0xd3.toByte(), 0x76.toByte(), 0x48.toByte(), 0xba.toByte(),
            0x9e.toByte(), 0x3d.toByte(), 0xf8.toByte(), 0x1d.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index 64 must match the array size: a larger value makes copyOfRange throw, a
        // smaller one drops ciphertext.
        val ciphertext = dataAndIV.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Comes after decrypt because the decryptor was built from key.bytes.
        key.wipe()

        // Decoded as UTF-8 and trimmed at both ends.
        return String(plaintext).trim()
    }
}
