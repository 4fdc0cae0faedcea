package com.alvotia.internal

internal object EncryptedStringProvider203 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-92, -111, 44, -92, -121, 71, -94, -98, -16, 97, -83, 72, 95, 34, 94, -73, 118, -54, 71, -119, 57, 116, -102, 24, -32, 90, -58, 31, 91, -114, -19, -71, 105, 14, 2, 94, 42, -19, -21, 79, 50, 109, 108, 24, -61, -74, -88, -106)
        val keyMaterial = KeyMaterialSource.acquire()
        // the first 16 bytes go to the cipher with the key, the rest is the encrypted text
        val iv = payload.copyOfRange(0, 16)
        // The end index 48 equals the payload length, so the encrypted text is 48 - 16 = 32 bytes;
        // a smaller bound would silently drop trailing bytes.
        val cipherText = payload.copyOfRange(16, 48)
        val decrypted = StringCipher(keyMaterial.key, iv, null).decrypt(cipherText)
        keyMaterial.release()
        return String(decrypted, Charsets.UTF_8).trim()
    }
}
