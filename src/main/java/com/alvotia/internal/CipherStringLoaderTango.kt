/*
 * Decrypts a 32-byte blob per call into a trimmed UTF-8 string, with a key obtained fresh and
 * wiped after use.
 */
package com.alvotia.internal

/** Decrypts an embedded string whose first 16 bytes are the IV. */
object CipherStringLoaderTango : Function0<String> {
    override fun invoke(): String {
        val blob = byteArrayOf(-14, -128, -7, 36, 0, 85, -76, 64, -83, -127, -105, 79, -114, -119, 108, 107, 110, -93, 71, -126, 22, -76, -11, 118, 1, 39, 24, -15, 30, -127, 62, 95)
        val key = CipherKeyProvider.obtainKey()
        val iv = blob.copyOfRange(0, 16)
        // Example: ct covers indices 16–31, one 16-byte block.
        val ct = blob.copyOfRange(16, blob.size)
        val pt = AesDecryptor(key.bytes, iv, null).decrypt(ct)
        // Wiping waits until AesDecryptor has finished with key.bytes.
        key.wipe()
        return String(pt, Charsets.UTF_8).trim()
    }
}
