package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier12: () -> String {
    /**
     * Decrypts again on every call.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 32 bytes: a 16-byte IV plus one 16-byte cipher block.
        val xs = byteArrayOf(-73, -25, -38, -100, 71, -51, 116, -99, -10, -32, -70, -4, 19, -21, 55, 44, -66, -10, 21, 126, -71, -49, 91, -28, 37, 6, 70, 60, -56, 120, 80, -80)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
