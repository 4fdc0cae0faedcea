/*
 * Each invoke() decrypts the embedded array with a key from CipherKeyProvider.obtainKey(), then
 * decodes it as UTF-8, trims it and returns it; the key object is wiped before the return.
 */
package com.alvotia.internal

object AesStringDecoderTwenty : () -> String {
    override fun invoke(): String {
        val enc = byteArrayOf(-79, 51, -80, 97, -19, 7, 0, 50, 89, 79, 65, 89, -89, -88, -6, 5, -43, -90, -113, 75, 42, -11, 56, -69, 93, 32, -26, -78, 115, -98, 22, 95, 123, 124, 114, 37, 91, 26, 73, -31, -45, 15, 75, -34, -45, -82, -118, 106)
        val key = CipherKeyProvider.obtainKey()
        // the first 16 bytes are the IV, the rest is the ciphertext
        val dec = AesDecryptor(key.bytes, enc.copyOfRange(0, 16), null)
        // The 48 bytes minus the 16-byte IV leave 32 bytes of ciphertext.
        val data = enc.copyOfRange(16, enc.size)
        val out = String(dec.decrypt(data), Charsets.UTF_8).trim()
        key.wipe()
        return out
    }
}
