package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier06: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(69, 49, 110, -63, 92, 19, 64, -120, 106, 21, 115, 101, 101, 78, 47, 57, 4, 25, 56, -105, 11, -103, -122, 8, -54, -101, -114, 84, 9, -59, 108, 41, 95, 32, -101, -22, -22, 60, 104, -125, -48, -102, -23, 69, -107, -91, -10, 121, 99, 123, 44, 115, 120, 94, -47, 26, -49, 59, 49, 52, 62, -83, 98, 3)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
