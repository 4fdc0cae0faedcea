package com.alvotia.internal

internal object EncryptedStringProvider092 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-110, -55, 70, 64, -55, -120, 4, 116, 23, 65, 27, -69, 120, -119, -7, 51, 8, 63, 73, 80, -13, -2, 125, 95, 83, 118, 8, -64, 8, -79, -3, -76, -75, 87, -53, -90, 126, 124, -75, 72, 66, 59, -124, 65, 116, -73, 8, -76)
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
