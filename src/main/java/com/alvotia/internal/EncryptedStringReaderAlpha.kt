/*
 * Each call rebuilds the string from scratch. It asks CipherKeyProvider for the key, splits the
 * embedded array into IV and ciphertext, and decrypts through AesDecryptor. It then wipes the key
 * and returns trimmed text, and the object keeps no fields between calls.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderAlpha : () -> String {
    override operator fun invoke(): String {
        // Holds the IV followed by the ciphertext, 48 bytes in all: indices 0..15 are the IV and
        // 16..47 are 32 bytes of ciphertext, which is two 16-byte AES blocks.
        val dataAndIV = byteArrayOf(
            0x79.toByte(), 0xb2.toByte(), 0x22.toByte(), 0x6f.toByte(), 0x7a.toByte(),
            0x6e.toByte(), 0x53.toByte(), 0xc8.toByte(), 0xf8.toByte(), 0x85.toByte(),
            0xa4.toByte(), 0x60.toByte(), 0x50.toByte(), 0xe3.toByte(), 0xc9.toByte(),
            0xe5.toByte(), 0x42.toByte(), 0xa7.toByte(), 0xc4.toByte(), 0x67.toByte(),
            0x5e.toByte(), 0xf3.toByte(), 0x4d.toByte(), 0x7d.toByte(), 0x3d.toByte(),
            0xca.toByte(), 0x64.toByte(), 0x9f.toByte(), 0x4c.toByte(), 0xb5.toByte(),
            0xe3.toByte(), 0x43.toByte(), 0x52.toByte(), 0x0e.toByte(), 0x9c.toByte(),
            0x7d.toByte(), 0xa6.toByte(), 0xd3.toByte(), 0x23.toByte(), 0x67.toByte(),
            0x5d.toByte(), 0x8a.toByte(), 0x99.toByte(), 0xd0.toByte(), 0x9a.toByte(),
            0x94.toByte(), 0xd7.toByte(), 0xfd.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        // The end index must equal the array length: copyOfRange throws if it is larger and
        // silently drops bytes if it is smaller.
        val ciphertext = dataAndIV.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        key.wipe()

        // String(ByteArray) decodes as UTF-8, and trim strips any leading or trailing whitespace.
        return String(plaintext).trim()
    }
}
