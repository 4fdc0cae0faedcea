/*
 * Decrypts a 48-byte constant into text, reading the IV from its first 16 bytes and the ciphertext
 * from the other 32 and using a CipherKeyProvider handle's bytes as the AES key. The handle is
 * wiped after decryption, and the UTF-8 result is returned trimmed.
 */
package com.alvotia.internal

object DecryptedStringSixteen2 : Function0<Any> {
    /**
     * The array is rebuilt and decrypted on every call, and the String result is returned as Any.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x39.toByte(),
            0x92.toByte(),
            0x16.toByte(),
            0x4A.toByte(),
            0xA1.toByte(),
            0x3E.toByte(),
            0x60.toByte(),
            0x05.toByte(),
            0x04.toByte(),
            0x12.toByte(),
            0x38.toByte(),
            0xBE.toByte(),
            0xB5.toByte(),
            0xAF.toByte(),
            0x01.toByte(),
            0xE0.toByte(),
            0xF2.toByte(),
            0xDF.toByte(),
            0x17.toByte(),
            0x57.toByte(),
            0xCC.toByte(),
            0xA9.toByte(),
            0xBB.toByte(),
            0x2E.toByte(),
            0x68.toByte(),
            0x24.toByte(),
            0x01.toByte(),
            0x70.toByte(),
            0x5C.toByte(),
            0x7E.toByte(),
            0xAB.toByte(),
            0xD0.toByte(),
            0x68.toByte(),
            0x1F.toByte(),
            0xC4.toByte(),
            0x53.toByte(),
            0x32.toByte(),
            0x8D.toByte(),
            0xB3.toByte(),
            0x7E.toByte(),
            0x02.toByte(),
            0xD2.toByte(),
            0x08.toByte(),
            0x8C.toByte(),
            0x78.toByte(),
            0x3A.toByte(),
            0xC7.toByte(),
            0xA9.toByte(),
        )

        // A fresh handle is obtained per call and released again by wipe below.
        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // Takes bytes 16 through 47, which are two AES blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Whitespace at either end is removed.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
