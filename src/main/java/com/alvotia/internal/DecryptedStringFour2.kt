/*
 * Recovers a text value from a 48-byte array by treating its first 16 bytes as the IV and the
 * remaining 32 as AES ciphertext, with the key bytes supplied by CipherKeyProvider.newSecret().
 * The handle is wiped once decrypt returns, and the plaintext is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object DecryptedStringFour2 : Function0<Any> {
    /**
     * Function0<Any> fixes the return type as Any even though a String is returned.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xCF.toByte(),
            0xBE.toByte(),
            0x4D.toByte(),
            0x64.toByte(),
            0xDE.toByte(),
            0xC0.toByte(),
            0xA2.toByte(),
            0x19.toByte(),
            0x59.toByte(),
            0x89.toByte(),
            0x27.toByte(),
            0xD2.toByte(),
            0x61.toByte(),
            0x55.toByte(),
            0x23.toByte(),
            0x6C.toByte(),
            0x70.toByte(),
            0xDD.toByte(),
            0xC1.toByte(),
            0xE5.toByte(),
            0x05.toByte(),
            0x09.toByte(),
            0xF5.toByte(),
            0xC3.toByte(),
            0x46.toByte(),
            0xEA.toByte(),
            0x23.toByte(),
            0x61.toByte(),
            0xBD.toByte(),
            0x9E.toByte(),
            0xBD.toByte(),
            0xE2.toByte(),
            0x6E.toByte(),
            0xA6.toByte(),
            0x51.toByte(),
            0x22.toByte(),
            0x25.toByte(),
            0x9E.toByte(),
            0x43.toByte(),
            0xA0.toByte(),
            0x61.toByte(),
            0xD2.toByte(),
            0xD2.toByte(),
            0x7D.toByte(),
            0x60.toByte(),
            0xD0.toByte(),
            0x41.toByte(),
            0xE4.toByte(),
        )

        // A distinct handle is obtained on each call, and its bytes feed the AesDecryptor
        // constructor.
        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        // Two 16-byte blocks of ciphertext go in, and the decrypted bytes come back for decoding.
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
