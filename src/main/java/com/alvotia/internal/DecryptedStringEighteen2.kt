/*
 * Decrypts a fixed 48-byte array into a string. Bytes 0–15 are the IV and bytes 16–47 the
 * ciphertext, and the key comes from a fresh CipherKeyProvider handle that is wiped after
 * AesDecryptor finishes. The UTF-8 text is trimmed and returned.
 */
package com.alvotia.internal

object DecryptedStringEighteen2 : Function0<Any> {
    /**
     * Returns Any to satisfy Function0<Any>, but the actual value is a String, and nothing is
     * cached, so each call decrypts again.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0x6E.toByte(),
            0x4E.toByte(),
            0x8B.toByte(),
            0x0E.toByte(),
            0xA0.toByte(),
            0xE0.toByte(),
            0x1A.toByte(),
            0x41.toByte(),
            0x4C.toByte(),
            0x92.toByte(),
            0xF1.toByte(),
            0xAF.toByte(),
            0xB9.toByte(),
            0x4E.toByte(),
            0xC9.toByte(),
            0xE0.toByte(),
            0x8C.toByte(),
            0x69.toByte(),
            0x5B.toByte(),
            0x84.toByte(),
            0xE5.toByte(),
            0x8B.toByte(),
            0x20.toByte(),
            0xBD.toByte(),
            0xB1.toByte(),
            0x6A.toByte(),
            0x14.toByte(),
            0x8C.toByte(),
            0xC9.toByte(),
            0xD4.toByte(),
            0x0C.toByte(),
            0x8F.toByte(),
            0x96.toByte(),
            0x24.toByte(),
            0x2A.toByte(),
            0xAB.toByte(),
            0xEF.toByte(),
            0xC9.toByte(),
            0xF9.toByte(),
            0xB8.toByte(),
            0xD9.toByte(),
            0x02.toByte(),
            0xE2.toByte(),
            0xCE.toByte(),
            0x6B.toByte(),
            0xD3.toByte(),
            0xBC.toByte(),
            0xBB.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        val iv = encryptedInput.copyOfRange(0, 16)
        // 48 - 16 leaves 32 bytes, which is two AES blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // trim removes whitespace at either end of the decoded text, while whitespace inside it is
        // kept.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
