/*
 * Decrypts an embedded 48-byte array into text each time it is invoked, using a key obtained from
 * CipherKeyProvider and an AesDecryptor, then trims and returns it.
 */
package com.alvotia.internal

object AesStringDecoderFive : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-99, 111, 57, 52, -5, -123, 3, -21, 33, 53, 35, 33, -111, 3, 48, 57, -70, 60, 67, -84, -80, -111, -119, -81, 76, -14, 69, -73, -126, -9, 76, 19, 86, 111, -17, 2, -93, 122, -32, -98, -75, -26, 96, -10, -101, -41, 105, -22)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        // UTF-8 is named explicitly, so the result does not depend on the platform default
        // charset.
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
