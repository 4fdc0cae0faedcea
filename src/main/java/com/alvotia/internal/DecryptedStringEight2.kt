/*
 * Recovers one text value at run time from a fixed 96-byte array. The first 16 bytes serve as the
 * IV and the other 80 bytes as ciphertext, and both go to AesDecryptor together with key bytes
 * from a handle that CipherKeyProvider.newSecret() returns. The handle is wiped once decryption
 * has returned, and the decrypted bytes are read as UTF-8 and trimmed before they are returned.
 */
package com.alvotia.internal

/**
 * As a Kotlin object there is a single shared instance, but it keeps no state between calls, so
 * each invoke repeats the whole decryption.
 */
object DecryptedStringEight2 : Function0<Any> {
    /**
     * Declared to return Any because Function0<Any> requires it, though the value produced is
     * always a String, so callers must cast it to use it as text.
     */
    override fun invoke(): Any {
        // Build encrypted input
        val encryptedInput = byteArrayOf(
            0xC7.toByte(),
            0x52.toByte(),
            0x48.toByte(),
            0x6C.toByte(),
            0x45.toByte(),
            0xA2.toByte(),
            0x9B.toByte(),
            0x29.toByte(),
            0xA2.toByte(),
            0x47.toByte(),
            0x47.toByte(),
            0x5C.toByte(),
            0xAB.toByte(),
            0xF1.toByte(),
            0x3A.toByte(),
            0x91.toByte(),
            0x29.toByte(),
            0x0D.toByte(),
            0x56.toByte(),
            0xCE.toByte(),
            0x89.toByte(),
            0x49.toByte(),
            0x9A.toByte(),
            0x62.toByte(),
            0xAE.toByte(),
            0x0B.toByte(),
            0xF9.toByte(),
            0xA0.toByte(),
            0x89.toByte(),
            0xF4.toByte(),
            0x24.toByte(),
            0xC9.toByte(),
            0xDC.toByte(),
            0x6A.toByte(),
            0x14.toByte(),
            0x84.toByte(),
            0x9A.toByte(),
            0x3B.toByte(),
            0x7B.toByte(),
            0xD7.toByte(),
            0x92.toByte(),
            0x3E.toByte(),
            0xB5.toByte(),
            0x11.toByte(),
            0x83.toByte(),
            0xD3.toByte(),
            0xF4.toByte(),
            0x8D.toByte(),
            0xAF.toByte(),
            0x9B.toByte(),
            0x61.toByte(),
            0xE0.toByte(),
            0xA2.toByte(),
            0xFB.toByte(),
            0x10.toByte(),
            0xF6.toByte(),
            0x5A.toByte(),
            0x00.toByte(),
            0x4A.toByte(),
            0x92.toByte(),
            0xE8.toByte(),
            0xD4.toByte(),
            0x7E.toByte(),
            0xBF.toByte(),
            0xB2.toByte(),
            0x17.toByte(),
            0xC9.toByte(),
            0x40.toByte(),
            0x37.toByte(),
            0x84.toByte(),
            0xE7.toByte(),
            0xCF.toByte(),
            0x26.toByte(),
            0x96.toByte(),
            0x35.toByte(),
            0x4F.toByte(),
            0xE6.toByte(),
            0x02.toByte(),
            0xAF.toByte(),
            0x5E.toByte(),
            0xA8.toByte(),
            0x86.toByte(),
            0xEA.toByte(),
            0xBC.toByte(),
            0x0C.toByte(),
            0x3A.toByte(),
            0x64.toByte(),
            0x54.toByte(),
            0x84.toByte(),
            0xD7.toByte(),
            0xFD.toByte(),
            0x08.toByte(),
            0x3C.toByte(),
            0x90.toByte(),
            0x69.toByte(),
            0x06.toByte(),
        )

        val handle = CipherKeyProvider.newSecret()
        // copyOfRange excludes its end index, so this takes indices 0 to 15, exactly 16 bytes,
        // which is the AES block size.
        val iv = encryptedInput.copyOfRange(0, 16)
        // Runs from index 16 to the end: 96 - 16 = 80 bytes, which is five 16-byte blocks.
        val ciphertext = encryptedInput.copyOfRange(16, encryptedInput.size)
        val decryptedBytes = AesDecryptor(handle.bytes, iv, null).decrypt(ciphertext)
        handle.wipe()
        // Bytes that are not valid UTF-8 become replacement characters rather than an error, and
        // trim then strips whitespace at both ends.
        return String(decryptedBytes, Charsets.UTF_8).trim()
    }
}
