package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier10: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 48 bytes: a 16-byte IV plus 32 cipher bytes (two blocks).
        val xs = byteArrayOf(11, 79, 54, 55, -39, -19, -105, 90, -120, -104, 122, 5, 8, 81, 12, -122, -122, 29, 60, 69, 60, -34, -60, -75, 67, -36, 80, 5, 51, 121, 46, 7, -121, -47, 75, -62, -104, -35, -121, -70, 111, -59, -20, 113, -86, -49, 46, -69)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
