package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier14: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(-82, -68, 114, 52, -28, -103, -42, -97, 9, 70, -80, -23, 108, 7, -70, -3, 71, -48, -45, -122, 75, 101, 101, -27, 47, 118, -7, 1, -17, -73, 117, -24, 91, -114, -68, -58, 57, 91, 54, 81, -50, -39, -90, -94, -31, 3, 14, 71, 16, 33, -100, 21, -5, -106, 92, 11, 89, 4, -78, -10, -89, -35, -21, 3)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
