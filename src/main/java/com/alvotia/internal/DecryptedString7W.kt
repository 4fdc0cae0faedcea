/*
 * Recovers a string from the embedded 48-byte array on every call; nothing is cached, so each call
 * acquires a key, decrypts, and wipes the key.
 */
package com.alvotia.internal

internal object DecryptedString7W : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-83, -117, -18, 45, 110, -20, 36, 35, 69, -11, 55, 51, 22, 82, 46, 42, -91, 121, 12, 59, -88, 92, -13, 35, -117, 60, 77, -32, -71, -124, -103, -68, -90, 64, 107, 6, 80, 102, -78, -72, 49, -69, 41, 13, 45, -53, -86, 1)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Ends at 48, the array length: two 16-byte blocks.
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
