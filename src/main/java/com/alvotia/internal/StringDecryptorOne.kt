/*
 * Returns a decrypted string. The first 16 of 48 embedded bytes serve as the IV and the remaining
 * 32 as ciphertext, and wipe() is called on the key from CipherKeyProvider once decryption is
 * done.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorOne : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-17, -79, -106, -48, 42, 119, 76, -126, -29, 103, 102, -19, -6, 114, 45, -14, 12, 40, 71, -79, -67, -59, 26, 65, 40, -26, -37, 0, -12, -6, -7, 25, 22, 116, -84, -46, -100, -25, 109, -88, 53, 14, -115, -53, 61, -64, 127, 53)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        // The bytes are read as UTF-8, and whitespace at both ends is removed.
        return String(decrypted, Charsets.UTF_8).trim()
    }

}
