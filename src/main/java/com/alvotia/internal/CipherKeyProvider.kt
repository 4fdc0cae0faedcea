package com.alvotia.internal

/**
 * The key source of the SDK's hidden strings and stored values. This build holds no key: every
 * request fails, and each caller runs its own failure path.
 */
object CipherKeyProvider {
    @JvmStatic
    fun obtainKey(): SecretBytes = throw IllegalStateException("No key material in this build")

    @JvmStatic fun acquireKey() = obtainKey()
    @JvmStatic fun acquire() = obtainKey()
    @JvmStatic fun createSecret() = obtainKey()
    @JvmStatic fun cryptoSession() = obtainKey()
    @JvmStatic fun getKey() = obtainKey()
    @JvmStatic fun getSecret() = obtainKey()
    @JvmStatic fun getSecretBytes() = obtainKey()
    @JvmStatic fun getSecretKey() = obtainKey()
    @JvmStatic fun loadKey() = obtainKey()
    @JvmStatic fun getStorageKey() = obtainKey()
    @JvmStatic fun getMacKey() = obtainKey()
    @JvmStatic fun newKey() = obtainKey()
    @JvmStatic fun newSecret() = obtainKey()
    @JvmStatic fun newSecretBytes() = obtainKey()
    @JvmStatic fun obtainSecret() = obtainKey()
    @JvmStatic fun provide() = obtainKey()
    @JvmStatic fun provideKey() = obtainKey()
    @JvmStatic fun provideSecret() = obtainKey()
    @JvmStatic fun provideSession() = obtainKey()
    @JvmStatic fun secretBytes() = obtainKey()
    @JvmStatic fun secretKey() = obtainKey()
}

/** Key source of a group of hidden strings: holds no key either. */
object KeyVault {
    @JvmStatic fun acquire() = CipherKeyProvider.obtainKey()
}

/** Key source of a group of hidden strings: holds no key either. */
object KeyMaterialSource {
    @JvmStatic fun acquire() = CipherKeyProvider.obtainKey()
}

/** Key source of a group of hidden strings: holds no key either. */
object KeyMaterialProvider {
    @JvmStatic fun acquire() = CipherKeyProvider.obtainKey()
}
