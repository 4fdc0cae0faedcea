/*
 * Decrypts one 16-byte AES block taken from the back half of a 32-byte array, with the front 16
 * bytes as the IV and a CipherKeyProvider handle supplying the key bytes. After the handle is
 * wiped, the bytes are decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

object DecryptedStringSeventeen2 : Function0<Any> {
    /**
     * Each call repeats the work and returns a new String, typed as Any.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x90.toByte(),
            0x7E.toByte(),
            0xDE.toByte(),
            0x00.toByte(),
            0x8B.toByte(),
            0x86.toByte(),
            0xA1.toByte(),
            0x26.toByte(),
            0xED.toByte(),
            0x63.toByte(),
            0xEA.toByte(),
            0x87.toByte(),
            0x82.toByte(),
            0x82.toByte(),
            0xE6.toByte(),
            0x60.toByte(),
            0x13.toByte(),
            0x10.toByte(),
            0xA0.toByte(),
            0xB5.toByte(),
            0x99.toByte(),
            0xE3.toByte(),
            0xCD.toByte(),
            0x50.toByte(),
            0x9A.toByte(),
            0x8B.toByte(),
            0x40.toByte(),
            0x93.toByte(),
            0xF9.toByte(),
            0xB4.toByte(),
            0x79.toByte(),
            0x4F.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // trim strips whitespace from both ends of the decoded text.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
