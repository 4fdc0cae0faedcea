package com.alvotia.internal

internal object EncryptedStringProvider082 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-87, -68, -76, -2, 38, 122, 110, -85, 71, -12, -27, -126, 56, -116, 7, 55, -88, 121, -27, 85, 107, 76, 5, 83, 36, -96, 43, 11, -63, 3, -71, 104, -84, 119, -7, 78, -33, -86, -83, 84, -122, 64, -9, 38, 1, -72, -122, -108)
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
