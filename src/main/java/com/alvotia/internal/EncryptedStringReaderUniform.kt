/*
 * Returns one embedded string, decrypted anew on each call with the key from CipherKeyProvider.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderUniform : () -> String {
    override fun invoke(): String {
        // 32 bytes: indices 0..15 are the IV, and 16..31 are one ciphertext block.
        val dataAndIV = byteArrayOf(
            0xfa.toByte(), 0xd6.toByte(), 0x5b.toByte(), 0x14.toByte(), 0xec.toByte(),
            0x97.toByte(), 0x23.toByte(), 0x04.toByte(), 0x9d.toByte(), 0xb0.toByte(),
            0x2d.toByte(), 0x7c.toByte(), 0x83.toByte(), 0x53.toByte(), 0xbb.toByte(),
            0xd9.toByte(), 0x6b.toByte(), 0x4d.toByte(), 0x92.toByte(), 0x35.toByte(),
            0x2a.toByte(), 0x97.toByte(), 0xed.toByte(), 0xd8.toByte(), 0xce.toByte(),
            0x25.toByte(), 0xf2.toByte(), 0xdb.toByte(), 0x91.toByte(), 0xa8.toByte(),
            0x6b.toByte(), 0x54.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // Only after decrypt, since the decryptor was built from key.bytes.
        key.wipe()

        // Decoded as UTF-8 and trimmed of surrounding whitespace.
        return String(plaintext).trim()
    }
}
