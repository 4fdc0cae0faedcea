/*
 * Decrypts its embedded array again on every call with a freshly provided key and returns the
 * trimmed plaintext; nothing is cached between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplier19 : () -> String {
    override fun invoke(): String {
        val encryptedData = byteArrayOf(-126, 52, 19, -53, 50, 73, -61, 83, -114, 27, -111, -72, -13, -61, 50, 100, 99, -69, -29, 29, 50, -76, -8, -96, -37, 104, 18, -2, -102, 97, -108, -26, -55, 125, -108, 76, 76, 70, 22, 98, 124, -84, -16, -90, 25, -107, 33, -113, -127, 87, 19, -74, 107, 102, -87, -78, -69, 21, -119, -57, 27, -44, -35, 99)

        // The first 16 bytes are the IV, the rest is the ciphertext
        val keyProvider = CipherKeyProvider.provideKey()
        val iv = encryptedData.copyOfRange(0, 16)
        // The end index 16 + 48 = 64 is exclusive, so this takes bytes 16 to 63, three 16-byte AES
        // blocks; any bytes past index 63 would be ignored, and a shorter array would make
        // copyOfRange throw.
        val cipherOnly = encryptedData.copyOfRange(16, 16 + 48)

        val decryptedData = AesDecryptor(keyProvider.bytes, iv, null).decrypt(cipherOnly)
        keyProvider.wipe()

        // Kotlin's String(ByteArray) decodes as UTF-8, and trim removes surrounding whitespace.
        val result = String(decryptedData).trim()

        return result
    }
}
