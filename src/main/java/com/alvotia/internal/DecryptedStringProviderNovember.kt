/*
 * Supplies one string as a () -> String object, decrypting a 48-byte constant with a key from
 * CipherKeyProvider on every call and returning the trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringProviderNovember : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-70, 8, 101, 26, -40, -99, -95, -54, 18, -42, -77, -87, -69, -66, -94, 89, -43, -60, -94, -9, 10, 67, -53, 21, 109, -111, 12, 125, -41, -33, 127, 28, -62, 41, 122, 93, -46, 123, 93, -74, 96, 101, 57, -120, -34, -8, 34, -94)
        // The key is fetched before the split and wiped after decrypt, so it is held only across
        // these few steps.
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
