package com.alvotia.internal

internal object EncryptedStringProvider113 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-34, 111, -101, 31, 94, 44, 107, 42, -73, -21, -3, 28, -62, -58, 59, 102, 121, 77, -22, 69, -15, 14, 69, 24, 41, 65, 10, 81, -25, 8, -91, 94, -21, -58, -6, 34, 99, 84, 78, 24, -69, 21, 115, -3, 100, 92, -105, 126)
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
