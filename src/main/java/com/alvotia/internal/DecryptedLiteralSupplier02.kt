package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier02: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 48 bytes: a 16-byte IV plus 32 cipher bytes (two blocks).
        val xs = byteArrayOf(112, -19, -95, 31, -92, 30, 92, 22, 12, 15, -7, -98, -114, -31, 39, 57, 118, -26, 89, -23, -40, 27, -38, -60, 110, 56, -76, 79, -120, 115, -32, -39, -111, 44, -29, 107, 121, 87, -121, -30, -67, 53, 35, -81, 79, -69, -50, 62)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
