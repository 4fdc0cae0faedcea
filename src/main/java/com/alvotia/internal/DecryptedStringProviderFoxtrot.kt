/*
 * Decrypts a 32-byte constant into a trimmed string on every invocation, obtaining a key from
 * CipherKeyProvider and wiping it once the decrypted bytes are in hand.
 */
package com.alvotia.internal

internal object DecryptedStringProviderFoxtrot : () -> String {
    override fun invoke(): String {
        // Layout: bytes 0–15 are the IV and bytes 16–31 a single 16-byte payload.
        val sourceData = byteArrayOf(-115, 21, -54, 43, -108, 6, 117, 120, 32, -52, 114, 85, -4, -35, 122, -76, 69, -29, 44, -35, -81, 49, 9, -122, 15, 49, -66, -58, -63, -123, -57, -62)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 32)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
