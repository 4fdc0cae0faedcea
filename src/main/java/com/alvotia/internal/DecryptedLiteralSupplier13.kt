package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier13: () -> String {
    /**
     * Decrypts again on every call; nothing is cached.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 64 bytes: a 16-byte IV plus 48 cipher bytes (three blocks).
        val xs = byteArrayOf(-17, 66, 80, -22, 105, -126, -107, 121, -46, -20, 121, 49, 99, 62, 126, -65, 114, 15, 84, -49, -40, -46, -22, -36, -26, -99, 27, 47, 22, -125, -41, 74, 23, -51, 124, -117, -48, 126, 122, -25, -25, 93, -20, 64, -120, -15, -29, -19, 15, -71, 121, 119, -117, -92, -23, 104, 97, -115, -41, 82, 2, -122, -63, -44)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, only after the key bytes are used.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
