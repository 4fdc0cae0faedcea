/*
 * Each call decrypts a 48-byte embedded array into a string. Bytes 0 to 15 act as the IV and bytes
 * 16 to 47 as the ciphertext, using a key obtained from CipherKeyProvider. The result is UTF-8
 * decoded and trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier022 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(57.toByte(), 221.toByte(), 60.toByte(), 112.toByte(), 118.toByte(), 183.toByte(), 162.toByte(), 115.toByte(), 112.toByte(), 177.toByte(), 12.toByte(), 159.toByte(), 67.toByte(), 33.toByte(), 56.toByte(), 68.toByte(), 145.toByte(), 154.toByte(), 53.toByte(), 250.toByte(), 88.toByte(), 54.toByte(), 154.toByte(), 116.toByte(), 17.toByte(), 223.toByte(), 148.toByte(), 50.toByte(), 99.toByte(), 127.toByte(), 146.toByte(), 25.toByte(), 70.toByte(), 57.toByte(), 218.toByte(), 45.toByte(), 198.toByte(), 210.toByte(), 130.toByte(), 245.toByte(), 254.toByte(), 224.toByte(), 30.toByte(), 53.toByte(), 11.toByte(), 106.toByte(), 104.toByte(), 210.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        // Wipe runs after decrypt has returned, because AesDecryptor is handed key.bytes directly
        // and needs it intact until then.
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
