package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier16: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 48 bytes: a 16-byte IV plus 32 cipher bytes (two blocks).
        val xs = byteArrayOf(-117, 125, -93, 106, 3, -104, -46, -88, 26, -109, 82, -45, -23, -127, -87, -78, -60, -19, 55, -61, -55, 29, 48, -92, 44, 76, 124, 96, 32, 40, 61, -23, -103, 114, 96, 29, 103, -77, 8, 80, -38, -96, 6, -117, 73, -100, 50, -29)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
