/*
 * Turns a 32-byte blob into a string on each call: key, IV slice, ciphertext slice, AES
 * decryption, UTF-8 decoding.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderBravoSevenM : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(55, 85, -51, -117, -110, 90, 39, 69, 124, -9, 57, 107, 84, 58, 85, -33, 33, -114, -59, -96, 96, 5, 39, -11, -47, -11, 7, 75, -114, 108, 15, -88)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: 32 bytes minus the 16-byte IV leave exactly one 16-byte ciphertext block.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        key.wipe()
        // Decoding uses UTF-8 explicitly, so the result does not depend on the platform default
        // charset.
        return String(pt, Charsets.UTF_8).trim()
    }
}
