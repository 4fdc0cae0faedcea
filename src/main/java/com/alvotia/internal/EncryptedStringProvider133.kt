package com.alvotia.internal

internal object EncryptedStringProvider133 : () -> String {
    override fun invoke(): String {
        val payload = byteArrayOf(117, -12, -20, -71, -95, 1, -1, 120, -5, 101, -99, -122, 30, -97, 73, -6, -22, -24, -82, -113, 12, -27, -13, -51, 4, -33, -126, 77, -110, -72, -23, 106, 6, -77, 4, 89, 113, -57, -94, -121, -59, 72, -115, -116, -41, -67, 114, 62)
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
