/*
 * On every call a fresh key decrypts the fixed 64-byte array, taking bytes 0 to 15 as the IV and
 * bytes 16 to 63 as ciphertext, and the text is returned.
 */
package com.alvotia.internal

object DecryptedString15 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(102, -92, -117, 122, -33, 42, 43, -49, -125, 7, -117, 17, -81, -91, 68, -104, 79, -53, -104, 12, -6, 120, 70, 101, -91, -84, -67, 77, -62, 41, 38, 29, -110, -67, -48, 100, 107, 40, -106, 56, -64, 35, -127, 40, -93, -115, 16, 118, 105, -25, 62, -60, -63, 5, -54, 104, 64, -19, -11, -79, -71, 12, 48, -78)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 64)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        // The key object is wiped only after its bytes have been handed to decrypt.
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
