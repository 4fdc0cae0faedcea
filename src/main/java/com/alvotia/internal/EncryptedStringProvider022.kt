package com.alvotia.internal

internal object EncryptedStringProvider022 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(24, 81, -12, -77, 42, 73, 32, 53, -77, 80, 43, -39, 34, 14, -29, 66, 25, -12, 27, 103, 123, -33, -94, -115, 30, -101, 97, 18, -14, 100, -107, -116, 120, 94, -80, 120, 106, 111, -104, -116, -44, -28, -105, 102, 41, 21, 48, 81)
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
