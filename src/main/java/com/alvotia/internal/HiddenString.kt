package com.alvotia.internal

/**
 * Reads one of the SDK's hidden strings. Its key comes from CipherKeyProvider, which holds none in
 * this build, so the read fails and the caller runs its own failure path.
 */
internal fun hiddenString(): String {
    CipherKeyProvider.obtainKey()
    throw IllegalStateException("Hidden string: no key in this build")
}
