package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier04: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 48 bytes: a 16-byte IV plus 32 cipher bytes (two blocks).
        val xs = byteArrayOf(81, 108, 98, -102, -67, 46, -123, 69, -45, -88, -74, 95, -105, 20, 38, 12, -93, -113, 69, -70, -78, -32, 61, 126, 15, -4, -78, 11, -22, 18, -49, -50, -64, 34, -70, 66, -31, 86, -75, -43, -14, 45, 78, 66, 9, -99, 24, 19)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
