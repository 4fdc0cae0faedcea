/*
 * Supplies a decrypted constant as a () -> String; its 80-byte array yields 64 bytes of ciphertext
 * after the IV, which are decrypted with a key from CipherKeyProvider and decoded as UTF-8.
 */
package com.alvotia.internal

object AesStringDecoderNine : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-57, -16, -98, 1, 50, -46, 1, -93, 12, -107, 119, 46, 10, 113, 3, 98, 37, 18, 37, 92, 3, 122, -120, -120, -41, 33, 64, 116, 43, -43, -39, 119, -17, 122, -103, 57, 87, -31, 108, 65, 16, 127, 121, -73, -1, -94, 42, 60, -121, -24, -116, -104, -84, 64, 9, 46, -58, -107, 62, -39, 49, -127, 103, 100, 100, 30, 94, 127, -101, 119, 60, -97, 38, -27, -27, 0, -9, 121, 1, 5)
        // A key object is fetched anew on each call, and that object is wiped before invoke()
        // returns.
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
