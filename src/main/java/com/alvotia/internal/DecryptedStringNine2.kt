/*
 * Yields one string by decrypting a 48-byte constant whose first 16 bytes are the IV and whose
 * last 32 bytes are the ciphertext. AesDecryptor receives key bytes from a handle made by
 * CipherKeyProvider.newSecret(), the handle is wiped after use, and the output is read as UTF-8
 * and trimmed.
 */
package com.alvotia.internal

/**
 * It is exposed as a Function0<Any>, so it can be passed wherever a no-argument function returning
 * Any is expected.
 */
object DecryptedStringNine2 : Function0<Any> {
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xA9.toByte(),
            0xA0.toByte(),
            0x0C.toByte(),
            0xCE.toByte(),
            0x30.toByte(),
            0x88.toByte(),
            0x75.toByte(),
            0x1E.toByte(),
            0x04.toByte(),
            0xD4.toByte(),
            0xC3.toByte(),
            0x22.toByte(),
            0x56.toByte(),
            0xCC.toByte(),
            0x1C.toByte(),
            0x5C.toByte(),
            0xF2.toByte(),
            0x7A.toByte(),
            0x18.toByte(),
            0xC9.toByte(),
            0xF5.toByte(),
            0xB5.toByte(),
            0xBF.toByte(),
            0x54.toByte(),
            0x7B.toByte(),
            0x85.toByte(),
            0xC8.toByte(),
            0x50.toByte(),
            0x3B.toByte(),
            0x0A.toByte(),
            0xD3.toByte(),
            0x2B.toByte(),
            0x8C.toByte(),
            0xB4.toByte(),
            0xC9.toByte(),
            0xEF.toByte(),
            0xF2.toByte(),
            0x5C.toByte(),
            0x6F.toByte(),
            0x78.toByte(),
            0xBD.toByte(),
            0x16.toByte(),
            0x30.toByte(),
            0x40.toByte(),
            0x62.toByte(),
            0x49.toByte(),
            0x3C.toByte(),
            0xD3.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // Takes bytes 16 through 47, 32 in total.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Whitespace at the edges is removed, and inner whitespace is kept.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
