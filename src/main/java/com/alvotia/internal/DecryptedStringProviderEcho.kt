/*
 * Serves as a () -> String source for one decrypted value: the 48-byte constant splits into an IV
 * and a 32-byte payload, which AesDecryptor decrypts with a key obtained on this call.
 */
package com.alvotia.internal

internal object DecryptedStringProviderEcho : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-31, -122, 77, -7, -60, -128, 122, -26, -80, 111, -27, -44, -93, -9, -30, -103, -98, -50, 111, -108, 58, 1, -58, -79, -91, 19, 16, -79, -101, -91, 36, -23, 88, 40, -126, 4, 18, 45, -17, 26, -93, -7, 78, 113, 71, 52, 43, 34)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        // The payload range needs all 48 bytes; a shorter constant would make copyOfRange throw.
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        key.wipe()
        return String(stringBytes).trim()
    }
}
