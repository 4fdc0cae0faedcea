package com.alvotia.internal

internal object EncryptedStringProvider052 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(7, -4, 39, -87, 66, -111, 127, -69, 21, -39, 23, -40, 67, 61, -21, -127, 22, 122, 92, -115, 48, -109, 43, -87, 78, 118, 102, -12, 16, -21, 109, -31, 123, -28, -73, -99, -26, -35, 106, -78, -18, -106, 103, 27, 82, 88, -71, 80)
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
