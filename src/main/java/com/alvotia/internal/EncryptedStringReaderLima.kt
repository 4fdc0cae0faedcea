/*
 * Returns one embedded string, decrypted fresh on every call with the key from CipherKeyProvider.
 */
package com.alvotia.internal

// Decrypts a bundled string with the shared key.
internal object EncryptedStringReaderLima : () -> String {
    override fun invoke(): String {
        // 32 bytes: IV in the first 16, a single ciphertext block in the last 16.
        val dataAndIV = byteArrayOf(
            0xa3.toByte(), 0xad.toByte(), 0xda.toByte(), 0xde.toByte(), 0x52.toByte(),
            0xbd.toByte(), 0x60.toByte(), 0x2a.toByte(), 0x68.toByte(), 0x2a.toByte(),
            0xbe.toByte(), 0x99.toByte(), 0x01.toByte(), 0xd4.toByte(), 0x1b.toByte(),
            0x88.toByte(), 0x5c.toByte(), 0x7d.toByte(), 0x07.toByte(), 0xd2.toByte(),
            0x2f.toByte(), 0x7a.toByte(), 0x91.toByte(), 0x1a.toByte(), 0xe8.toByte(),
            0xe0.toByte(), 0x04.toByte(), 0x2a.toByte(), 0x88.toByte(), 0x56.toByte(),
            0x6a.toByte(), 0xbd.toByte()
        )

        val key = CipherKeyProvider.obtainKey()
        val iv = dataAndIV.copyOfRange(0, 16)
        val ciphertext = dataAndIV.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)

        // After decrypt, so the decryptor sees key.bytes unchanged.
        key.wipe()

        // UTF-8 decoding followed by trim of surrounding whitespace.
        return String(plaintext).trim()
    }
}
