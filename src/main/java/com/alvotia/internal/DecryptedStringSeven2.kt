/*
 * Turns a 32-byte constant into a string. Indices 0–15 become the IV and indices 16–31 the
 * ciphertext, which AesDecryptor decrypts with key bytes from a newly obtained CipherKeyProvider
 * handle. The handle is then wiped and the UTF-8 result trimmed.
 */
package com.alvotia.internal

object DecryptedStringSeven2 : Function0<Any> {
    /**
     * The return type is Any only because of Function0<Any>; the value itself is a String.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xFB.toByte(),
            0xC5.toByte(),
            0x5C.toByte(),
            0xD7.toByte(),
            0x74.toByte(),
            0x66.toByte(),
            0x57.toByte(),
            0x83.toByte(),
            0xEB.toByte(),
            0x5D.toByte(),
            0xFF.toByte(),
            0x4C.toByte(),
            0xDA.toByte(),
            0xFF.toByte(),
            0xD8.toByte(),
            0x25.toByte(),
            0x2D.toByte(),
            0x96.toByte(),
            0x47.toByte(),
            0x2B.toByte(),
            0xC3.toByte(),
            0xA7.toByte(),
            0x28.toByte(),
            0x16.toByte(),
            0x30.toByte(),
            0x54.toByte(),
            0x00.toByte(),
            0xEE.toByte(),
            0xD4.toByte(),
            0xC7.toByte(),
            0x79.toByte(),
            0x19.toByte(),
        )

        // The handle is requested anew on every call rather than held in a field.
        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
