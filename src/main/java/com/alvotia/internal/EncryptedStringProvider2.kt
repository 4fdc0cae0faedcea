/*
 * Builds a String per call from an 80-byte table of 16 IV bytes and 64 ciphertext bytes. The bytes
 * are decrypted with a newly provided key and the text is trimmed.
 */
package com.alvotia.internal

object EncryptedStringProvider2 : Function0<String> {
    override fun invoke(): String {
        val cipherData = byteArrayOf(-127, -26, -79, 37, 64, 74, 88, 93, 107, -32, 107, 93, -94, -67, 127, 27, 118, 95, -75, -79, 123, -97, 84, -69, -126, 42, 8, 39, 56, 102, -28, 43, -81, -63, -14, -94, 91, 24, -73, -127, 40, -3, 8, 127, -75, 46, -37, 55, 44, -84, 112, -100, 5, 46, 4, 100, 11, -72, -57, 45, 31, 1, -90, 81, -66, 70, -125, -119, -128, -83, -60, 93, 17, 74, -76, -33, -12, -125, 29, 61)

        val key = CipherKeyProvider.provideKey()
        val iv = cipherData.copyOfRange(0, 16)
        // Bytes 16 to 79 give 64 bytes, four 16-byte blocks. An end index past 80 would make
        // copyOfRange throw.
        val encrypted = cipherData.copyOfRange(16, 80)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val decrypted = decryptor.decrypt(encrypted)
        key.wipe()

        return String(decrypted).trim()
    }
}
