package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier20: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 48 bytes: a 16-byte IV plus 32 cipher bytes (two blocks).
        val xs = byteArrayOf(55, 11, 35, -81, -115, -87, 21, -90, -28, -103, -13, -107, 63, -31, -72, 78, -97, 79, -44, 48, -68, -1, 98, -44, -25, -94, 34, -9, 64, 26, 106, 30, 69, -115, -78, 104, -2, -98, 44, -95, 110, -107, 11, 46, -73, 40, -14, -114)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
