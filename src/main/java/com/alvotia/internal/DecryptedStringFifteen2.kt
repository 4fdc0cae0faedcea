/*
 * Produces a string from a built-in 48-byte array. The leading 16 bytes are passed to AesDecryptor
 * as the IV, and the trailing 32 bytes are decrypted with key bytes read from a freshly created
 * secret handle. That handle is wiped before the UTF-8 decoding and trim.
 */
package com.alvotia.internal

/**
 * The object holds no fields of its own, so repeated calls carry nothing over from earlier ones.
 */
object DecryptedStringFifteen2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xF5.toByte(),
            0x04.toByte(),
            0x0B.toByte(),
            0x64.toByte(),
            0x79.toByte(),
            0xBE.toByte(),
            0x12.toByte(),
            0x0B.toByte(),
            0x49.toByte(),
            0x8D.toByte(),
            0x57.toByte(),
            0xE1.toByte(),
            0x24.toByte(),
            0x65.toByte(),
            0x2E.toByte(),
            0xED.toByte(),
            0xEC.toByte(),
            0x10.toByte(),
            0xFD.toByte(),
            0xEC.toByte(),
            0xDE.toByte(),
            0x1E.toByte(),
            0x6C.toByte(),
            0xC5.toByte(),
            0x66.toByte(),
            0x82.toByte(),
            0xEF.toByte(),
            0x45.toByte(),
            0xE2.toByte(),
            0xD8.toByte(),
            0xA8.toByte(),
            0x0D.toByte(),
            0x38.toByte(),
            0xF6.toByte(),
            0x15.toByte(),
            0xD7.toByte(),
            0xE8.toByte(),
            0x9C.toByte(),
            0xBE.toByte(),
            0xCD.toByte(),
            0x58.toByte(),
            0x94.toByte(),
            0x2C.toByte(),
            0x31.toByte(),
            0x69.toByte(),
            0xAF.toByte(),
            0x1F.toByte(),
            0xF2.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // Indices 16 to 47 make 32 bytes, so the ciphertext length is a whole number of 16-byte
        // blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Invalid UTF-8 sequences decode to replacement characters instead of throwing.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
