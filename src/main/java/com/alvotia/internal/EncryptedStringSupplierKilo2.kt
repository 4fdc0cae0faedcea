/*
 * Recovers a string from a 64-byte table. Bytes 0 to 15 become the iv, and bytes 16 to 63 become a
 * three-block ciphertext for AesDecryptor under a key from CipherKeyProvider. The plaintext is
 * decoded as UTF-8 and trimmed, with no caching between calls.
 */
package com.alvotia.internal

object EncryptedStringSupplierKilo2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(107.toByte(), 221.toByte(), 159.toByte(), 134.toByte(), 14.toByte(), 178.toByte(), 202.toByte(), 180.toByte(), 1.toByte(), 78.toByte(), 191.toByte(), 133.toByte(), 171.toByte(), 234.toByte(), 49.toByte(), 11.toByte(), 134.toByte(), 141.toByte(), 135.toByte(), 100.toByte(), 199.toByte(), 66.toByte(), 161.toByte(), 175.toByte(), 213.toByte(), 166.toByte(), 104.toByte(), 192.toByte(), 15.toByte(), 98.toByte(), 217.toByte(), 214.toByte(), 59.toByte(), 1.toByte(), 132.toByte(), 193.toByte(), 129.toByte(), 4.toByte(), 21.toByte(), 196.toByte(), 41.toByte(), 55.toByte(), 199.toByte(), 138.toByte(), 182.toByte(), 200.toByte(), 30.toByte(), 53.toByte(), 98.toByte(), 3.toByte(), 83.toByte(), 98.toByte(), 81.toByte(), 82.toByte(), 172.toByte(), 43.toByte(), 172.toByte(), 65.toByte(), 188.toByte(), 153.toByte(), 54.toByte(), 52.toByte(), 98.toByte(), 76.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // The end index 64 is exclusive, so the payload is 48 bytes, or three 16-byte blocks. Any
        // table shorter than 64 bytes would throw here.
        val payload = values.copyOfRange(16, 64)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // Runs only after decrypt returns, because until then the decryptor still depends on
        // key.bytes.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // trim removes leading and trailing whitespace.
        return text.trim()
    }
}
