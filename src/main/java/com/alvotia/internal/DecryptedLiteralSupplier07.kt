package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier07: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(4, -55, 112, 6, 100, -125, 21, 62, -76, 41, -18, 91, 7, -119, 122, -71, -22, -100, 124, 25, -1, 88, -34, 28, -85, 110, -22, 119, 48, -40, -12, -18, 80, -42, -45, -32, -78, -65, -96, 84, -78, 56, 82, 110, 24, -81, -10, -78, -60, -36, -66, -103, 84, -2, -42, 101, -92, -9, -89, 115, -105, -33, -95, 63)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
