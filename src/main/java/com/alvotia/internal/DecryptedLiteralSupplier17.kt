package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier17: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(-106, -72, 42, 19, 18, 30, 127, 59, -107, -12, -12, -44, 97, -44, -69, -105, -50, 118, 106, -41, 0, 40, 73, 54, -45, 62, -70, 27, 83, 94, 85, 33, -62, 122, -109, 17, -48, -63, 62, 23, 70, -27, -85, -37, -8, 32, 38, 25, 19, -25, 61, 48, 98, -61, 70, -126, 36, -5, 0, 56, 69, 48, 106, 50)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
