package com.alvotia.internal

/**
 * Every invoke splits a 48-byte array into a 16-byte IV and 32 bytes of ciphertext, then decrypts
 * them with a key from CipherKeyProvider that is wiped after use. The plaintext is returned as
 * trimmed UTF-8 text.
 */
internal object DecryptedStringSupplier213 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(153.toByte(), 7.toByte(), 250.toByte(), 41.toByte(), 55.toByte(), 2.toByte(), 226.toByte(), 38.toByte(), 177.toByte(), 182.toByte(), 223.toByte(), 4.toByte(), 97.toByte(), 69.toByte(), 155.toByte(), 77.toByte(), 37.toByte(), 155.toByte(), 50.toByte(), 148.toByte(), 255.toByte(), 197.toByte(), 6.toByte(), 2.toByte(), 117.toByte(), 46.toByte(), 247.toByte(), 207.toByte(), 97.toByte(), 189.toByte(), 81.toByte(), 245.toByte(), 147.toByte(), 91.toByte(), 101.toByte(), 136.toByte(), 158.toByte(), 214.toByte(), 174.toByte(), 251.toByte(), 136.toByte(), 109.toByte(), 157.toByte(), 34.toByte(), 190.toByte(), 84.toByte(), 193.toByte(), 92.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // The ciphertext is bytes 16 to 47, which is 32 bytes.
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
