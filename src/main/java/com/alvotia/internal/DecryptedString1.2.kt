package com.alvotia.internal

object DecryptedString1 : Function0<String> {
    override fun invoke(): String {
        val encrypted = byteArrayOf(47, 83, -128, -79, -98, 91, 121, -61, 115, 26, 64, 113, 65, 87, 126, 37, 102, 4, -65, 55, 39, 117, -111, -108, -21, -7, 12, -118, 75, 121, -55, 97, -90, 113, -12, 106, 40, -37, 70, 39, 110, -3, -71, -53, -68, 42, -13, -95, 83, -126, 45, -59, -42, 110, -93, 85, 73, -4, 89, 75, 68, 43, 69, -40)
        val key = CipherKeyProvider.obtainKey()
        // The array holds the IV and the ciphertext: 64 bytes split into a 16-byte IV and 48 bytes
        // of ciphertext, three 16-byte blocks.
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 64)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        // Clears the key bytes once decryption has returned.
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
