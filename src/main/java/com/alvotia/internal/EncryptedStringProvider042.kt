package com.alvotia.internal

internal object EncryptedStringProvider042 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-102, 46, 90, 41, -36, 52, -89, -58, -48, -38, -76, -37, 6, 91, -107, 81, 101, -21, 30, -11, 99, 98, 62, -1, -95, -61, -119, -41, 39, 25, 49, -41, -10, 72, 46, -26, 125, 81, -56, -73, 10, -24, 53, 19, -96, -106, -128, -20)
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
