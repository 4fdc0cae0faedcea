/*
 * Each invoke fetches the key, splits the array below into IV and ciphertext, and decrypts through
 * AesDecryptor. It then wipes the key and returns the text.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderFoxtrot : () -> String {
    override fun invoke(): String {
        // 32 bytes: the first 16 are the IV, the remaining 16 a single ciphertext block.
        val dataAndIV = byteArrayOf(
            0xde.toByte(), 0xb8.toByte(), 0xba.toByte(), 0xd4.toByte(), 0x5f.toByte(),
            0x58.toByte(), 0x0b.toByte(), 0x95.toByte(), 0x41.toByte(), 0x71.toByte(),
            0xc5.toByte(), 0x63.toByte(), 0x16.toByte(), 0x44.toByte(), 0x67.toByte(),
            0x84.toByte(), 0x75.toByte(), 0x64.toByte(), 0xb3.toByte(), 0x76.toByte(),
            0xcb.toByte(), 0x76.toByte(), 0x17.toByte(), 0xd4.toByte(), 0x3f.toByte(),
            0x3f.toByte(), 0x07.toByte(), 0xa3.toByte(), 0x1c.toByte(), 0x43.toByte(),
            0x70.toByte(), 0x67.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // The wipe waits until decrypt returns, since the decryptor was built from key.bytes.
        key.wipe()

        // Decoded as UTF-8 and trimmed.
        return String(plaintext).trim()
    }
}
