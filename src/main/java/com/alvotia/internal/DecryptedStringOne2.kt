/*
 * Decrypts a fixed 32-byte input, made of 16 bytes of IV followed by 16 bytes of ciphertext, with
 * AesDecryptor keyed by the bytes of a CipherKeyProvider handle. It then wipes that handle and
 * returns the plaintext as a trimmed UTF-8 string.
 */
package com.alvotia.internal

/**
 * A stateless singleton, and invoke does all the work each time it is called.
 */
object DecryptedStringOne2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xA3.toByte(),
            0x1D.toByte(),
            0xBB.toByte(),
            0x36.toByte(),
            0x44.toByte(),
            0x33.toByte(),
            0x46.toByte(),
            0x73.toByte(),
            0x8A.toByte(),
            0xEC.toByte(),
            0x0F.toByte(),
            0xD2.toByte(),
            0x2F.toByte(),
            0xF0.toByte(),
            0x2D.toByte(),
            0xF6.toByte(),
            0xB1.toByte(),
            0xED.toByte(),
            0xE2.toByte(),
            0x50.toByte(),
            0xF4.toByte(),
            0x98.toByte(),
            0x60.toByte(),
            0x5E.toByte(),
            0xE4.toByte(),
            0xFA.toByte(),
            0x5C.toByte(),
            0x84.toByte(),
            0x7E.toByte(),
            0xC5.toByte(),
            0xAC.toByte(),
            0x9B.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        // The whole 16-byte ciphertext is one AES block.
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // This follows decrypt, so the key bytes stay in the handle until decryption is done.
        handle.wipe()
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
