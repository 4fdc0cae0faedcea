package com.alvotia.internal

/**
 * Decryptor for an obfuscated string literal.
 */
object DecryptedLiteralSupplier15: () -> String {
    /**
     * Decrypts again on every call.
     */
    override fun invoke() = decrypt()

    private fun decrypt(): String {
        // 32 bytes: a 16-byte IV plus one 16-byte cipher block.
        val xs = byteArrayOf(-127, -96, 36, -89, 126, 12, -61, -12, -4, -62, -25, 18, -14, 12, 43, 84, -60, 95, 17, 83, -65, -2, -39, 6, -66, -90, -53, 111, -10, 58, 97, 125)
        val key = CipherKeyProvider.obtainKey()
        // The first 16 bytes are the IV, the rest is the encrypted text.
        val iv = xs.copyOfRange(0, 16)

        // Wipe runs last, after decrypting.
        return AesDecryptor(key.bytes, iv, null).decrypt(xs.copyOfRange(16, xs.size))
            .toString(Charsets.UTF_8).trim().also { key.wipe() }
    }
}
