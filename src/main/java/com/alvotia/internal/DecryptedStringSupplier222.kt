package com.alvotia.internal

/**
 * Returns a string decrypted on each call. Bytes 0 to 15 of a 48-byte array form the IV and bytes
 * 16 to 47 the ciphertext, and AesDecryptor decrypts them under a fresh key. The key is wiped and
 * the text is trimmed before it is returned.
 */
internal object DecryptedStringSupplier222 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(217.toByte(), 21.toByte(), 67.toByte(), 6.toByte(), 79.toByte(), 189.toByte(), 195.toByte(), 151.toByte(), 72.toByte(), 90.toByte(), 155.toByte(), 75.toByte(), 95.toByte(), 83.toByte(), 212.toByte(), 237.toByte(), 162.toByte(), 131.toByte(), 9.toByte(), 108.toByte(), 184.toByte(), 83.toByte(), 44.toByte(), 80.toByte(), 143.toByte(), 215.toByte(), 5.toByte(), 198.toByte(), 195.toByte(), 186.toByte(), 160.toByte(), 232.toByte(), 214.toByte(), 53.toByte(), 10.toByte(), 89.toByte(), 83.toByte(), 208.toByte(), 172.toByte(), 104.toByte(), 140.toByte(), 92.toByte(), 229.toByte(), 22.toByte(), 25.toByte(), 137.toByte(), 248.toByte(), 186.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        // The key is wiped before the bytes are turned into a string, so decoding never touches
        // it.
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
