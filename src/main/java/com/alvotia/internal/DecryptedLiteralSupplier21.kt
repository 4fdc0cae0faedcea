package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier21: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(33, -105, -83, 20, -69, -118, -8, -47, 36, -49, -14, -48, 124, -57, 32, 23, 59, 15, -43, -18, 42, -23, 7, -87, 100, 1, -61, 75, 78, 32, 114, 44, -9, -10, 88, 103, -81, -65, -76, -34, -103, -45, 80, 16, -101, -44, -87, -46, 91, -74, 38, 108, 122, -41, -34, -46, 80, -119, 115, -83, 64, 74, 91, -90)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
