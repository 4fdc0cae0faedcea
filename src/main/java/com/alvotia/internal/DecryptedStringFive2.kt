/*
 * Decrypts a 32-byte constant, split into a 16-byte IV and a single 16-byte ciphertext block,
 * using key bytes from a CipherKeyProvider handle that is wiped afterwards. The trimmed UTF-8
 * string is returned as Any.
 */
package com.alvotia.internal

object DecryptedStringFive2 : Function0<Any> {
    /**
     * Recomputes the string on each call, and nothing is kept between invocations.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xE6.toByte(),
            0x49.toByte(),
            0x08.toByte(),
            0xEE.toByte(),
            0x54.toByte(),
            0x54.toByte(),
            0x42.toByte(),
            0xC9.toByte(),
            0x01.toByte(),
            0xD0.toByte(),
            0xAF.toByte(),
            0x06.toByte(),
            0xDA.toByte(),
            0x71.toByte(),
            0x9B.toByte(),
            0xD8.toByte(),
            0x39.toByte(),
            0x6E.toByte(),
            0x1B.toByte(),
            0xB9.toByte(),
            0x78.toByte(),
            0xD5.toByte(),
            0xF4.toByte(),
            0x2D.toByte(),
            0x1B.toByte(),
            0x00.toByte(),
            0xAC.toByte(),
            0x80.toByte(),
            0x11.toByte(),
            0x4E.toByte(),
            0x55.toByte(),
            0x0C.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // 32 - 16 = 16 bytes, which is exactly one AES block.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Leading and trailing whitespace is dropped before the string is returned.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
