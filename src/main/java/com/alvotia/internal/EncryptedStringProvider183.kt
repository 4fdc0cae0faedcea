package com.alvotia.internal

internal object EncryptedStringProvider183 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(60, -123, -8, -105, 46, -7, 69, 114, 6, -50, -70, -16, -29, 91, -97, 127, 120, -61, -76, -22, -63, -63, 36, 32, 5, 120, 13, -127, 63, 22, 18, 122, -75, -68, 4, 80, 64, -76, 100, 71, -64, -90, 98, -72, 91, -63, 54, 123)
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
