/*
 * Decrypts a 32-byte constant whose first half is the IV and whose second half is a single
 * ciphertext block, using key bytes from a fresh CipherKeyProvider handle that is wiped
 * afterwards. The trimmed UTF-8 text is returned.
 */
package com.alvotia.internal

object DecryptedStringThree2 : Function0<Any> {
    /**
     * Nothing is cached, so every call performs the decryption.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xBA.toByte(),
            0x19.toByte(),
            0xDA.toByte(),
            0x46.toByte(),
            0xB4.toByte(),
            0x83.toByte(),
            0xAF.toByte(),
            0x4C.toByte(),
            0xE0.toByte(),
            0xD9.toByte(),
            0xB5.toByte(),
            0x31.toByte(),
            0x02.toByte(),
            0xCA.toByte(),
            0x7D.toByte(),
            0xEE.toByte(),
            0xA0.toByte(),
            0xB0.toByte(),
            0xD1.toByte(),
            0x70.toByte(),
            0xC3.toByte(),
            0xB1.toByte(),
            0x33.toByte(),
            0x23.toByte(),
            0x97.toByte(),
            0x42.toByte(),
            0x49.toByte(),
            0x30.toByte(),
            0xA5.toByte(),
            0xC9.toByte(),
            0x49.toByte(),
            0x5C.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // Runs from index 16 to 32 exclusive, which is one 16-byte block.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Malformed UTF-8 decodes to replacement characters.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
