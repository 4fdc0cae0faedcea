/*
 * Rebuilds one string from a 32-byte array in which bytes 0–15 are the IV and bytes 16–31 the
 * ciphertext. AesDecryptor decrypts the ciphertext with key bytes from
 * CipherKeyProvider.newSecret(), then the handle is wiped and the UTF-8 text is trimmed.
 */
package com.alvotia.internal

/**
 * A stateless object implementing Function0<Any>, so the String result is typed as Any.
 */
object DecryptedStringTwelve2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x2D.toByte(),
            0xE4.toByte(),
            0xDA.toByte(),
            0xFD.toByte(),
            0xFA.toByte(),
            0x94.toByte(),
            0xC3.toByte(),
            0xC6.toByte(),
            0xF7.toByte(),
            0xA8.toByte(),
            0x87.toByte(),
            0xAC.toByte(),
            0x7D.toByte(),
            0x65.toByte(),
            0x72.toByte(),
            0x18.toByte(),
            0xFE.toByte(),
            0x14.toByte(),
            0x49.toByte(),
            0x0B.toByte(),
            0xDA.toByte(),
            0x06.toByte(),
            0xD7.toByte(),
            0x2A.toByte(),
            0x9C.toByte(),
            0x9A.toByte(),
            0x15.toByte(),
            0x91.toByte(),
            0x1D.toByte(),
            0x1F.toByte(),
            0xF2.toByte(),
            0x30.toByte(),
        )

        // A separate handle is obtained for each call.
        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Surrounding whitespace is removed before the value is returned.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
