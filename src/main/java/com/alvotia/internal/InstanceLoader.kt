package com.alvotia.internal

/** LocationProvider2's collector name, one of the SDK's hidden strings; the read fails, as no key decodes it in this build. */
internal object InstanceLoader : () -> String {
    override fun invoke(): String = hiddenString()
}
