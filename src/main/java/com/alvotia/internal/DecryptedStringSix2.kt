/*
 * Produces a string from a 48-byte array that holds a 16-byte IV at the front and 32 bytes of
 * ciphertext after it. AesDecryptor decrypts the ciphertext with key bytes from
 * CipherKeyProvider.newSecret(), after which the handle is wiped and the UTF-8 text trimmed.
 */
package com.alvotia.internal

/**
 * The object keeps no fields, so nothing from one call carries over to the next.
 */
object DecryptedStringSix2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x42.toByte(),
            0xE0.toByte(),
            0x73.toByte(),
            0x31.toByte(),
            0x90.toByte(),
            0x5B.toByte(),
            0x0D.toByte(),
            0x85.toByte(),
            0x1D.toByte(),
            0xE0.toByte(),
            0x9F.toByte(),
            0xB7.toByte(),
            0x8B.toByte(),
            0x93.toByte(),
            0x82.toByte(),
            0x7E.toByte(),
            0x98.toByte(),
            0x72.toByte(),
            0x0A.toByte(),
            0x00.toByte(),
            0x14.toByte(),
            0x33.toByte(),
            0xC8.toByte(),
            0x81.toByte(),
            0x86.toByte(),
            0xA3.toByte(),
            0xCA.toByte(),
            0x60.toByte(),
            0xCF.toByte(),
            0x3B.toByte(),
            0x9B.toByte(),
            0x05.toByte(),
            0x31.toByte(),
            0x4E.toByte(),
            0xF8.toByte(),
            0x0C.toByte(),
            0x31.toByte(),
            0x48.toByte(),
            0x29.toByte(),
            0xDF.toByte(),
            0xE1.toByte(),
            0x74.toByte(),
            0x9D.toByte(),
            0xC4.toByte(),
            0x22.toByte(),
            0x5F.toByte(),
            0x11.toByte(),
            0x6D.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // 48 - 16 = 32 bytes, that is, two 16-byte blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // This is called once decrypt has returned, so decryption has finished before the handle
        // is wiped.
        handle.wipe()
        // UTF-8 decoding replaces malformed bytes, and trim then removes whitespace at both ends.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
