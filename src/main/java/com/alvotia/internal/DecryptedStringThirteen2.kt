/*
 * Yields a string by decrypting a 64-byte built-in array. The first 16 bytes become the IV passed
 * to AesDecryptor and the last 48 are the ciphertext. The key bytes come from a handle created by
 * CipherKeyProvider.newSecret() and wiped once decryption returns, and the decrypted bytes are
 * decoded as UTF-8 and stripped of surrounding whitespace.
 */
package com.alvotia.internal

/**
 * The object holds no state: each invoke rebuilds the array and decrypts again, returning a String
 * as Any.
 */
object DecryptedStringThirteen2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x27.toByte(),
            0xBC.toByte(),
            0x58.toByte(),
            0x11.toByte(),
            0xCE.toByte(),
            0x6D.toByte(),
            0xC8.toByte(),
            0xDC.toByte(),
            0x10.toByte(),
            0x9C.toByte(),
            0x23.toByte(),
            0xC7.toByte(),
            0x77.toByte(),
            0x63.toByte(),
            0x8A.toByte(),
            0xB3.toByte(),
            0x83.toByte(),
            0x2E.toByte(),
            0x52.toByte(),
            0xF9.toByte(),
            0xAB.toByte(),
            0xA1.toByte(),
            0xDD.toByte(),
            0x0E.toByte(),
            0x53.toByte(),
            0xB7.toByte(),
            0x2C.toByte(),
            0x8F.toByte(),
            0x4B.toByte(),
            0x7D.toByte(),
            0x09.toByte(),
            0xC1.toByte(),
            0x33.toByte(),
            0xB2.toByte(),
            0x62.toByte(),
            0xD5.toByte(),
            0x9B.toByte(),
            0x17.toByte(),
            0xE9.toByte(),
            0x2C.toByte(),
            0x47.toByte(),
            0x7E.toByte(),
            0xFF.toByte(),
            0xAE.toByte(),
            0x45.toByte(),
            0x02.toByte(),
            0xAC.toByte(),
            0x0B.toByte(),
            0xA2.toByte(),
            0xCC.toByte(),
            0x36.toByte(),
            0x2D.toByte(),
            0x5C.toByte(),
            0x2F.toByte(),
            0xA1.toByte(),
            0xE8.toByte(),
            0xC0.toByte(),
            0x80.toByte(),
            0xD7.toByte(),
            0xDA.toByte(),
            0xB3.toByte(),
            0x03.toByte(),
            0x41.toByte(),
            0xF6.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // 64 - 16 = 48 bytes, which is three 16-byte blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // This is reached only after decrypt returns, so the key bytes are in place for the full
        // decryption.
        handle.wipe()
        // trim leaves whitespace inside the text untouched.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
