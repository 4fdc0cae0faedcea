/*
 * Decrypts a 48-byte array into a string made from a 16-byte IV followed by 32 bytes of
 * ciphertext. The key bytes come from a handle that CipherKeyProvider.newSecret() returns and that
 * is wiped once AesDecryptor has finished. The UTF-8 result is trimmed at both ends.
 */
package com.alvotia.internal

/**
 * A fieldless singleton, so nothing survives from one invoke to the next.
 */
object DecryptedStringTwentyOne2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xC3.toByte(),
            0x25.toByte(),
            0xF6.toByte(),
            0x9B.toByte(),
            0x58.toByte(),
            0x12.toByte(),
            0x4B.toByte(),
            0x35.toByte(),
            0xD8.toByte(),
            0xE3.toByte(),
            0x53.toByte(),
            0x6B.toByte(),
            0x18.toByte(),
            0xC6.toByte(),
            0x0E.toByte(),
            0xD6.toByte(),
            0x9C.toByte(),
            0xC9.toByte(),
            0xFB.toByte(),
            0x06.toByte(),
            0xC5.toByte(),
            0x26.toByte(),
            0x63.toByte(),
            0x7F.toByte(),
            0x55.toByte(),
            0x29.toByte(),
            0x54.toByte(),
            0xD0.toByte(),
            0xB7.toByte(),
            0xDA.toByte(),
            0x17.toByte(),
            0x91.toByte(),
            0x26.toByte(),
            0xA2.toByte(),
            0x51.toByte(),
            0xF5.toByte(),
            0xF8.toByte(),
            0xA3.toByte(),
            0x8C.toByte(),
            0x09.toByte(),
            0x7A.toByte(),
            0x21.toByte(),
            0xE1.toByte(),
            0xF7.toByte(),
            0xBE.toByte(),
            0x28.toByte(),
            0x52.toByte(),
            0x32.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        // Takes 16 bytes, indices 0 to 15, since copyOfRange excludes the end index.
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // The handle is wiped after decrypt returns and before the bytes are decoded.
        handle.wipe()
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
