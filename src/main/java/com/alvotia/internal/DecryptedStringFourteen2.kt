/*
 * Decrypts a 32-byte built-in array in which bytes 0–15 are the IV and bytes 16–31 are one block
 * of ciphertext. AesDecryptor decrypts the block with key bytes from a new CipherKeyProvider
 * handle, the handle is wiped, and then the UTF-8 text is trimmed and returned.
 */
package com.alvotia.internal

object DecryptedStringFourteen2 : Function0<Any> {
    /**
     * Nothing is cached: each call repeats the slicing and decryption.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x54.toByte(),
            0xCD.toByte(),
            0xB4.toByte(),
            0x5A.toByte(),
            0xBD.toByte(),
            0x24.toByte(),
            0x90.toByte(),
            0xFE.toByte(),
            0x00.toByte(),
            0x2C.toByte(),
            0xF9.toByte(),
            0xD0.toByte(),
            0x05.toByte(),
            0x09.toByte(),
            0x02.toByte(),
            0x5E.toByte(),
            0x54.toByte(),
            0x13.toByte(),
            0x33.toByte(),
            0x60.toByte(),
            0x91.toByte(),
            0x7D.toByte(),
            0x7B.toByte(),
            0x1D.toByte(),
            0x0A.toByte(),
            0x2E.toByte(),
            0xDB.toByte(),
            0xFC.toByte(),
            0x2B.toByte(),
            0xBF.toByte(),
            0x6E.toByte(),
            0x47.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // This runs after decrypt, so the handle's bytes are no longer in use.
        handle.wipe()
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
