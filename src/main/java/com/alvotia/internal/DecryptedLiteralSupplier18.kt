package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier18: () -> String {
    /**
     * Decrypts again on every call.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 32 bytes: a 16-byte IV plus one 16-byte cipher block.
        val xs = byteArrayOf(-12, 79, 100, 106, -70, 94, -120, -66, 78, 54, -12, 63, 102, -112, -90, -2, 125, 60, -83, -89, 44, 22, 47, -19, 86, 57, -101, -97, 8, -112, -55, -20)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
