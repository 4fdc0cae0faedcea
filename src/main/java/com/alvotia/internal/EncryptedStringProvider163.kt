package com.alvotia.internal

internal object EncryptedStringProvider163 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(114, 31, -6, 57, 93, -1, -112, -17, 95, 125, 125, -38, -22, 72, -115, 111, -9, -127, 19, 125, 32, -20, 7, -105, 64, 11, 61, -99, -96, 80, 87, 67, 99, -88, 120, -28, -10, 71, -112, -60, 44, 63, -26, -68, -49, -75, 20, 12)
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
