/*
 * On every invoke(), it obtains a key and splits its 48 embedded bytes at offset 16 into IV and
 * ciphertext. It then decrypts with AesDecryptor, calls wipe() on the key and returns the trimmed
 * UTF-8 string. Nothing is cached between calls.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorSeventeen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-80, -77, -123, 127, -2, 80, -69, -110, 20, -7, 80, 101, -30, -19, 17, 50, -99, -3, -86, 122, -51, -114, -82, -30, 75, 125, 41, 38, 47, -62, -93, 33, 5, -116, -75, 53, 68, 94, 109, -56, 100, -2, 84, -81, -83, -63, -15, 68)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        // Ordered after decrypt(), which is the last user of keyBytes.bytes.
        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
