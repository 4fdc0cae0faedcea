/*
 * Returns the plaintext of a fixed 48-byte blob. Nothing is stored between calls, so each call
 * repeats the key fetch and the decryption.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderBravoFourX : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-69, -69, -21, -64, 99, -74, -72, -49, -108, 31, -82, 46, 86, -78, 98, -85, 7, -61, 74, -105, -68, -50, 32, 106, -75, 108, -94, 92, 89, 99, 65, 122, -6, 83, 55, 13, 99, 120, 28, -22, 20, -32, 35, -85, -95, 65, -107, -120)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: blob.size is 48, so ct covers indices 16 up to, but not including, 48, which is
        // 32 bytes.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // The key is wiped only after the plaintext bytes exist, because decrypt still needs
        // key.bytes.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
