/*
 * Returns a string decrypted on every call from a 48-byte array. The array is split into a 16-byte
 * IV and 32 bytes of ciphertext, and the key obtained for the call is wiped before the UTF-8 text
 * is trimmed and returned.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier133 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(230.toByte(), 111.toByte(), 249.toByte(), 187.toByte(), 107.toByte(), 185.toByte(), 164.toByte(), 51.toByte(), 172.toByte(), 108.toByte(), 128.toByte(), 145.toByte(), 156.toByte(), 126.toByte(), 114.toByte(), 153.toByte(), 164.toByte(), 152.toByte(), 107.toByte(), 190.toByte(), 32.toByte(), 11.toByte(), 81.toByte(), 101.toByte(), 228.toByte(), 83.toByte(), 97.toByte(), 102.toByte(), 40.toByte(), 7.toByte(), 168.toByte(), 104.toByte(), 235.toByte(), 57.toByte(), 49.toByte(), 154.toByte(), 14.toByte(), 221.toByte(), 152.toByte(), 37.toByte(), 163.toByte(), 204.toByte(), 131.toByte(), 60.toByte(), 38.toByte(), 43.toByte(), 53.toByte(), 154.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 48)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        // The key is wiped before returning, and a new key is obtained on the next invoke.
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
