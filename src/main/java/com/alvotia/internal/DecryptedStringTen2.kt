/*
 * Recovers a string from a 32-byte array holding a 16-byte IV and one 16-byte ciphertext block.
 * AesDecryptor decrypts the block with key bytes from a new CipherKeyProvider handle, the handle
 * is wiped, and the UTF-8 text is trimmed.
 */
package com.alvotia.internal

/**
 * A singleton Function0<Any>, whose invoke returns a String under the Any type.
 */
object DecryptedStringTen2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xE3.toByte(),
            0x47.toByte(),
            0x0B.toByte(),
            0xE4.toByte(),
            0x3A.toByte(),
            0x4D.toByte(),
            0x91.toByte(),
            0x71.toByte(),
            0xC4.toByte(),
            0x3B.toByte(),
            0x6B.toByte(),
            0x7D.toByte(),
            0xA7.toByte(),
            0x64.toByte(),
            0x5B.toByte(),
            0xC0.toByte(),
            0xA3.toByte(),
            0x9B.toByte(),
            0xC7.toByte(),
            0x3C.toByte(),
            0xB8.toByte(),
            0x43.toByte(),
            0xAE.toByte(),
            0x39.toByte(),
            0xE6.toByte(),
            0x0B.toByte(),
            0x5B.toByte(),
            0x10.toByte(),
            0x5C.toByte(),
            0x40.toByte(),
            0xDD.toByte(),
            0x78.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        // Indices 0–15 inclusive form the 16-byte IV.
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Invalid UTF-8 turns into replacement characters before the text is trimmed.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
