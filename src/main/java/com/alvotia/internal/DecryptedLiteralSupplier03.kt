package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier03: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(-53, 90, 64, 17, 54, 2, -88, -31, -12, -63, -85, -76, 104, -10, -75, -112, 98, -27, -78, -122, 14, 77, 90, 27, 116, -105, 127, 27, -66, 127, 107, 96, 51, -31, -7, -55, -96, 68, 111, -88, -20, 101, -42, 115, -107, 94, -41, -33, 14, 118, 34, 32, -34, -93, -45, -41, -121, 82, -124, -97, 68, 47, -113, -74)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
