/*
 * Every call decrypts the fixed 32-byte array with an acquired key, wipes that key and returns the
 * decoded text trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringKm : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(77, -119, -84, -43, 88, -99, 51, 48, -85, -95, 5, -23, 127, -104, -71, 90, -57, -5, -111, -20, 27, -13, 79, -122, -100, -88, -35, 13, 76, -44, -17, 123)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Range ends at p.size, 32, leaving a single 16-byte block.
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
