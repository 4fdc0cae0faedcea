/*
 * Decrypts the embedded 48-byte array into a string whenever invoked: 16 bytes of IV, then 32
 * bytes of ciphertext under the acquired key.
 */
package com.alvotia.internal

internal object DecryptedStringKp : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(37, 11, 118, 72, 121, -110, 6, 73, 53, -88, 127, 115, 50, -8, 64, 58, 110, 69, 96, 11, 100, 48, -44, -93, -102, 111, -73, 32, 95, 80, 56, -27, 16, 122, -31, 124, 26, -9, -110, 8, -4, -89, -32, 87, 4, 41, 35, 97)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Runs after decrypt, to which key.bytes was passed.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
