package com.alvotia.internal

internal object EncryptedStringProvider193 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(-5, -105, 83, 107, -10, -65, 117, 39, -70, 97, -37, -69, -80, -10, 2, -33, -98, 95, 68, 16, -40, 80, 92, 107, 10, 52, -69, 82, 77, -95, -88, 34, 24, 8, -21, 13, 62, -84, 98, 57, -119, 114, -119, -52, 38, 39, 112, -48)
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
