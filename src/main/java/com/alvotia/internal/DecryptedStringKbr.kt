/*
 * Decrypts the embedded 48-byte array on every call, splitting it into a 16-byte IV and 32 bytes
 * of ciphertext under the acquired key.
 */
package com.alvotia.internal

internal object DecryptedStringKbr : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-110, -28, -6, 60, -95, 29, 21, 10, 30, 117, 97, -26, -78, -61, -47, 9, -24, 113, -77, 87, 80, -108, 50, -59, -30, -24, -102, 52, -17, -93, 56, 10, 60, -89, 121, 50, 23, -69, -96, 115, 60, -40, 13, 30, 96, -120, -71, 47)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Placed after decrypt, which was given key.bytes.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
