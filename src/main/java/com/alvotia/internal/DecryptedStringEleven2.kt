/*
 * Turns a 48-byte constant into text by splitting off a 16-byte IV and decrypting the other 32
 * bytes with AesDecryptor, using key bytes from CipherKeyProvider.newSecret(). It then wipes that
 * handle and decodes the result as UTF-8 with surrounding whitespace removed.
 */
package com.alvotia.internal

object DecryptedStringEleven2 : Function0<Any> {
    /**
     * Every invocation builds the array, obtains a new handle and decrypts anew, and the String
     * result is exposed only as Any.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x23.toByte(),
            0x59.toByte(),
            0x27.toByte(),
            0x74.toByte(),
            0x40.toByte(),
            0x5B.toByte(),
            0x84.toByte(),
            0xA6.toByte(),
            0xD2.toByte(),
            0x07.toByte(),
            0x73.toByte(),
            0xC8.toByte(),
            0x5B.toByte(),
            0x7B.toByte(),
            0x75.toByte(),
            0x5C.toByte(),
            0x19.toByte(),
            0x9F.toByte(),
            0xE8.toByte(),
            0x32.toByte(),
            0x57.toByte(),
            0x04.toByte(),
            0xEF.toByte(),
            0xE6.toByte(),
            0x7C.toByte(),
            0xA6.toByte(),
            0x51.toByte(),
            0x31.toByte(),
            0xF2.toByte(),
            0xC5.toByte(),
            0x57.toByte(),
            0x77.toByte(),
            0x17.toByte(),
            0x22.toByte(),
            0xF9.toByte(),
            0x4C.toByte(),
            0x1E.toByte(),
            0x2A.toByte(),
            0xA8.toByte(),
            0xDD.toByte(),
            0x6F.toByte(),
            0xAC.toByte(),
            0x20.toByte(),
            0x2D.toByte(),
            0xBE.toByte(),
            0x71.toByte(),
            0x67.toByte(),
            0xFF.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        // End index 16 is exclusive, which gives bytes 0 through 15.
        val iv = encryptedInput.copyOfRange(0, 16)
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        // The handle is wiped only after decrypt has returned, so decryption is finished with its
        // bytes by then.
        handle.wipe()
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
