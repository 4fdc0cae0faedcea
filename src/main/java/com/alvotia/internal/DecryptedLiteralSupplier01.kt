package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier01: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(3, -30, 39, 28, -73, 100, 37, 116, 25, 66, -73, 68, -16, -11, -92, 31, 111, -52, -101, 19, -68, -127, 53, 118, -4, 79, -5, 48, 10, -3, -82, -39, 57, -91, -86, 61, 28, -48, -62, 35, -53, 0, -19, 104, 124, 106, 21, 53, -122, -73, 93, -68, -72, 84, 34, 62, -50, 91, -26, 123, 95, -2, -16, 26)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
