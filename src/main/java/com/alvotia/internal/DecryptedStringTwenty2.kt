/*
 * Produces text from a 48-byte constant by taking the leading 16 bytes as the IV and the trailing
 * 32 bytes as ciphertext. AesDecryptor decrypts them using key bytes from a new CipherKeyProvider
 * handle, and the handle is wiped after decrypt. The bytes are then read as UTF-8 and trimmed.
 */
package com.alvotia.internal

object DecryptedStringTwenty2 : Function0<Any> {
    /**
     * Repeats all steps on every call and returns the String as Any.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x2D.toByte(),
            0x13.toByte(),
            0x25.toByte(),
            0xB0.toByte(),
            0x07.toByte(),
            0x18.toByte(),
            0xFE.toByte(),
            0xCB.toByte(),
            0x09.toByte(),
            0x5E.toByte(),
            0x32.toByte(),
            0x8C.toByte(),
            0xDD.toByte(),
            0xD1.toByte(),
            0x2C.toByte(),
            0xB4.toByte(),
            0x15.toByte(),
            0xF6.toByte(),
            0x9F.toByte(),
            0xAB.toByte(),
            0x44.toByte(),
            0x7A.toByte(),
            0x72.toByte(),
            0x8D.toByte(),
            0x14.toByte(),
            0xF7.toByte(),
            0x84.toByte(),
            0x4F.toByte(),
            0x10.toByte(),
            0x90.toByte(),
            0xB8.toByte(),
            0x88.toByte(),
            0xBF.toByte(),
            0xA2.toByte(),
            0xF2.toByte(),
            0x5B.toByte(),
            0x4C.toByte(),
            0xA0.toByte(),
            0x20.toByte(),
            0x9C.toByte(),
            0x66.toByte(),
            0x6B.toByte(),
            0xF6.toByte(),
            0x94.toByte(),
            0xDC.toByte(),
            0x09.toByte(),
            0x2A.toByte(),
            0x5B.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // Starts at index 16, right after the IV, and runs to 48, giving 32 bytes.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Only leading and trailing whitespace is removed.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
