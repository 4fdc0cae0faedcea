/*
 * Each call decrypts the embedded array with the key from CipherKeyProvider. The key is wiped
 * after use, and the trimmed plaintext is returned without storing it.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderTango : () -> String {
    override fun invoke(): String {
        // 48 bytes: the IV in indices 0..15, and 32 bytes of ciphertext in 16..47, two AES blocks.
        val dataAndIV = byteArrayOf(
            0xc5.toByte(), 0x4d.toByte(), 0x61.toByte(), 0x64.toByte(), 0xc2.toByte(),
            0xe3.toByte(), 0x23.toByte(), 0x23.toByte(), 0xe9.toByte(), 0x9b.toByte(),
            0x52.toByte(), 0x40.toByte(), 0x23.toByte(), 0x5b.toByte(), 0x5b.toByte(),
            0x94.toByte(), 0x92.toByte(), 0x90.toByte(), 0x0d.toByte(), 0xa7.toByte(),
            0x45.toByte(), 0x7b.toByte(), 0x75.toByte(), 0x49.toByte(), 0x60.toByte(),
            0x07.toByte(), 0x17.toByte(), 0x81.toByte(), 0x6c.toByte(), 0x96.toByte(),
            0xbb.toByte(), 0x04.toByte(), 0x6b.toByte(), 0x3c.toByte(), 0xaf.toByte(),
            0x48.toByte(), 0x7e.toByte(), 0x58.toByte(), 0x60.toByte(), 0xec.toByte(),
            0xdd.toByte(), 0xf7.toByte(), 0x26.toByte(), 0x20.toByte(), 0x94.toByte(),
            0x12.toByte(), 0x6d.toByte(), 0xdf.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index equals the array length; a larger value would make copyOfRange throw.
        val ciphertext = dataAndIV.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Done after decrypt, which needs key.bytes through the decryptor.
        key.wipe()

        // UTF-8 decode, then trim at both ends.
        return String(plaintext).trim()
    }
}
