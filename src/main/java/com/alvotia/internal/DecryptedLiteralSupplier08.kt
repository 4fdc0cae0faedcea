package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier08: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 48 bytes: a 16-byte IV plus 32 cipher bytes (two blocks).
        val xs = byteArrayOf(1, 110, -20, 93, 82, 96, 107, 1, 92, -46, 56, -66, -101, 30, -30, -75, -27, 124, 56, -57, 49, 119, -55, -41, 32, -15, 27, 20, 82, -44, 23, 23, 39, 78, 24, 32, -36, -24, -113, 50, 13, -3, 111, -6, 18, 84, 58, -108)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
