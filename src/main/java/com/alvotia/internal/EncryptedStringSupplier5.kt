/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier5 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-104, 85, 50, -48, 107, -109, 56, -4, -117, -77, -17, 120, -106, 121, 55, 3, 99, 26, -9, 96, -59, -49, 17, -125, -31, -42, 71, -108, 115, -3, -32, 50, -88, 44, 95, 110, -75, 48, 19, -101, 62, -15, 90, -91, 23, 18, 4, 114, -104, 10, -95, 107, 105, 64, -30, 101, -26, -12, -21, 95, -18, 86, -46, -59, -5, -97, -97, -43, 30, 65, -7, 54, 56, 73, 101, 107, -79, 70, 49, 12)

        // The first 16 bytes are the IV, the rest is the ciphertext
        val keyProvider = CipherKeyProvider.provideKey()
        val iv = encryptedData.copyOfRange(0, 16)
        // The end index 16 + 64 = 80 is exclusive, so this takes bytes 16 to 79, four 16-byte AES
        // blocks; any bytes past index 79 would be ignored, and a shorter array would make
        // copyOfRange throw IndexOutOfBoundsException.
        val cipherOnly = encryptedData.copyOfRange(16, 16 + 64)

        val decryptedData = AesDecryptor(keyProvider.bytes, iv, null).decrypt(cipherOnly)
        keyProvider.wipe()

        // Kotlin's String(ByteArray) decodes as UTF-8, and trim removes surrounding whitespace.
        val result = String(decryptedData).trim()

        return result
    }
}
