/*
 * Decrypts the embedded 32-byte array into text on every invocation, so callers pay the key
 * acquisition and decryption each time.
 */
package com.alvotia.internal

internal object DecryptedStringKK : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-41, 54, 110, -122, 47, 117, -105, 8, 3, -33, -61, 81, 11, 88, -27, -27, 118, 16, 18, 37, -111, -128, -29, 79, -26, -88, -55, -96, -15, -123, -14, 20)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Bound 32 equals p.size and must track any change to the array.
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
