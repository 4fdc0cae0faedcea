package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier05: () -> String {
    /**
     * Decrypts again on every call.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 32 bytes: a 16-byte IV plus one 16-byte cipher block.
        val xs = byteArrayOf(-3, 124, 63, -6, 1, -100, -104, 52, 28, -6, 124, 47, -103, 56, -49, -8, 104, 83, -1, 9, -25, 126, 122, 43, -96, -6, -54, -103, -9, 55, -105, -101)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
