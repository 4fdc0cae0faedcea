package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier09: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(-111, 71, -30, -120, 70, 65, -26, -102, 32, -83, -21, -49, 27, -39, 94, -42, -18, -4, -32, 18, 34, 22, -19, 56, 101, 39, 7, 95, 76, -85, -35, -7, 41, -126, 97, 22, 32, 122, -52, -83, -35, 113, 19, -10, -50, 20, 5, -41, 111, 27, 3, -68, -90, -66, -51, 24, 45, 102, -125, 101, -114, 96, 17, -11)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
