package com.alvotia.internal

internal object DecryptedString1 : () -> String {
    override fun invoke(): String {
        val p = byteArrayOf(-70, -114, -60, -97, -7, -19, 89, 45, 26, 64, -35, -38, 83, -127, 20, -17, 14, 34, 88, -96, 43, -61, 105, 39, -63, -126, -49, 12, -55, 8, 2, 44)
        val key = CipherKeyProvider.acquire()
        // the leading 16 bytes seed the decryptor, the remainder is decrypted
        val iv = p.sliceArray(0 until 16)
        // Index 16 up to 32 is the ciphertext, a single 16-byte block.
        val data = p.sliceArray(16 until 32)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(data)
        key.wipe()
        // Leading and trailing whitespace is removed before returning.
        return String(plain, Charsets.UTF_8).trim()
    }

    /**
     * The other version's hidden string of this slot: a 16-byte IV and 48 bytes (three blocks)
     * of ciphertext.
     */
    fun secondVersion(): String {
        val encrypted = byteArrayOf(47, 83, -128, -79, -98, 91, 121, -61, 115, 26, 64, 113, 65, 87, 126, 37, 102, 4, -65, 55, 39, 117, -111, -108, -21, -7, 12, -118, 75, 121, -55, 97, -90, 113, -12, 106, 40, -37, 70, 39, 110, -3, -71, -53, -68, 42, -13, -95, 83, -126, 45, -59, -42, 110, -93, 85, 73, -4, 89, 75, 68, 43, 69, -40)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 64)
        val result = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
        // Clears the key bytes once decryption has returned.
        key.wipe()
        return String(result, Charsets.UTF_8).trim().toString()
    }
}
