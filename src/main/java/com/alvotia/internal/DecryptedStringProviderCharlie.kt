/*
 * Turns a fixed 48-byte array into text: the first 16 bytes go to AesDecryptor as the IV and the
 * next 32 as data, with a key obtained on each call.
 */
package com.alvotia.internal

internal object DecryptedStringProviderCharlie : () -> String {
    override fun invoke(): String {
        val sourceData = byteArrayOf(-51, 97, -7, -74, -93, 35, -65, -113, 123, 69, 65, 87, -3, 76, -49, 56, -109, 30, -17, 33, -48, 18, 61, -100, 95, -97, -72, -23, -86, -80, -43, 64, -90, -59, 1, -94, -40, 97, 68, -117, -122, 82, 15, -33, -109, 89, 23, 53)
        val key = CipherKeyProvider.obtainKey()
        val ivBytes = sourceData.copyOfRange(0, 16)
        val encryptionBytes = sourceData.copyOfRange(16, 48)
        val stringBytes = AesDecryptor(key.bytes, ivBytes, null).decrypt(encryptionBytes)
        // The key is wiped only after decrypt has returned, so its bytes stay intact while the
        // decryptor is built and run.
        key.wipe()
        return String(stringBytes).trim()
    }
}
