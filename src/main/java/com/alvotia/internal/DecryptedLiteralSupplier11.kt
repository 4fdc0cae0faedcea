package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier11: () -> String {
    /**
     * Decrypts again on every call.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 32 bytes: a 16-byte IV plus one 16-byte cipher block.
        val xs = byteArrayOf(93, -72, -29, -102, 40, -90, 1, -128, -41, 9, -34, -112, 81, 34, -91, -49, 76, -92, -99, 59, 32, 62, 106, -117, -79, -10, 3, -99, -69, 81, 72, 125)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
