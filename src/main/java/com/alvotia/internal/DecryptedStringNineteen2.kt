/*
 * Rebuilds a string from a 32-byte array by splitting off the 16-byte IV and decrypting the single
 * remaining 16-byte block with AesDecryptor, using key bytes from a fresh CipherKeyProvider
 * handle. It then wipes the handle and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object DecryptedStringNineteen2 : Function0<Any> {
    /**
     * Returns a String typed as Any, decrypted afresh on each call.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xF2.toByte(),
            0x25.toByte(),
            0x85.toByte(),
            0xDA.toByte(),
            0x22.toByte(),
            0x71.toByte(),
            0x1B.toByte(),
            0xA7.toByte(),
            0x89.toByte(),
            0xB2.toByte(),
            0x80.toByte(),
            0x56.toByte(),
            0x69.toByte(),
            0x10.toByte(),
            0x27.toByte(),
            0xB4.toByte(),
            0xB8.toByte(),
            0xCE.toByte(),
            0xC2.toByte(),
            0x24.toByte(),
            0xB2.toByte(),
            0x47.toByte(),
            0xB9.toByte(),
            0x55.toByte(),
            0x8F.toByte(),
            0xD2.toByte(),
            0xA7.toByte(),
            0xC0.toByte(),
            0xD8.toByte(),
            0xAB.toByte(),
            0xE7.toByte(),
            0x74.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        // The end index is exclusive, so this takes bytes 0 to 15.
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Malformed UTF-8 becomes replacement characters, not an exception.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
