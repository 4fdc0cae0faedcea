/*
 * Each time it is called, decrypts its 48-byte constant under the acquired key and returns the
 * result as UTF-8 with outer whitespace trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringKyK : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(53, 72, 7, 70, 84, 105, 0, -51, 113, -90, 88, -78, 24, 105, 124, -87, 59, 22, 56, -116, -110, 122, -34, -94, 52, -107, -63, 59, -41, -57, -30, 90, -57, 67, -66, -39, 86, 21, 24, -74, -72, 120, -127, -122, -112, 82, -68, 70)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        val data = p.sliceArray(16 until 48)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        // Follows decrypt because the decryptor was constructed from key.bytes.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
