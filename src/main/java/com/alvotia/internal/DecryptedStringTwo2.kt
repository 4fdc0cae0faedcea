/*
 * Recovers a string from an 80-byte built-in array. The first 16 bytes are the IV handed to
 * AesDecryptor and the remaining 64 bytes are the ciphertext. The AES key is the byte content of a
 * handle obtained from CipherKeyProvider.newSecret(), which is wiped once decryption has returned.
 * The plaintext is decoded as UTF-8 and trimmed before it is returned.
 */
package com.alvotia.internal

object DecryptedStringTwo2 : Function0<Any> {
    /**
     * Every call rebuilds the array, asks for a new handle and decrypts again, and the result is a
     * String typed as Any.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xA8.toByte(),
            0x97.toByte(),
            0x0B.toByte(),
            0x68.toByte(),
            0x38.toByte(),
            0x79.toByte(),
            0x29.toByte(),
            0x30.toByte(),
            0x2E.toByte(),
            0xF6.toByte(),
            0xD4.toByte(),
            0xAA.toByte(),
            0xB4.toByte(),
            0xDA.toByte(),
            0x0B.toByte(),
            0x19.toByte(),
            0xE7.toByte(),
            0x42.toByte(),
            0x4B.toByte(),
            0xB2.toByte(),
            0x6F.toByte(),
            0xA5.toByte(),
            0xE9.toByte(),
            0x3B.toByte(),
            0x38.toByte(),
            0x41.toByte(),
            0xD6.toByte(),
            0xE1.toByte(),
            0xB8.toByte(),
            0xCC.toByte(),
            0x5E.toByte(),
            0x25.toByte(),
            0x69.toByte(),
            0xA3.toByte(),
            0x12.toByte(),
            0x8E.toByte(),
            0x39.toByte(),
            0x31.toByte(),
            0x70.toByte(),
            0x3F.toByte(),
            0x5A.toByte(),
            0x6A.toByte(),
            0x91.toByte(),
            0x4E.toByte(),
            0xD1.toByte(),
            0xC7.toByte(),
            0xEB.toByte(),
            0x3B.toByte(),
            0x04.toByte(),
            0xB0.toByte(),
            0xB7.toByte(),
            0xA3.toByte(),
            0x6D.toByte(),
            0x1F.toByte(),
            0xA2.toByte(),
            0x07.toByte(),
            0xE8.toByte(),
            0xE5.toByte(),
            0xBD.toByte(),
            0xB9.toByte(),
            0x9F.toByte(),
            0x91.toByte(),
            0x81.toByte(),
            0xF2.toByte(),
            0x44.toByte(),
            0x21.toByte(),
            0x47.toByte(),
            0x4A.toByte(),
            0x2D.toByte(),
            0xA0.toByte(),
            0xD0.toByte(),
            0xD0.toByte(),
            0x16.toByte(),
            0x57.toByte(),
            0x73.toByte(),
            0xFF.toByte(),
            0xEA.toByte(),
            0x32.toByte(),
            0xEF.toByte(),
            0x02.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // 80 - 16 = 64 bytes, which is four 16-byte blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // This comes after decrypt, so the key bytes stay available for the whole decryption.
        handle.wipe()
        // Malformed UTF-8 becomes replacement characters, and trim removes whitespace at both
        // ends.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
