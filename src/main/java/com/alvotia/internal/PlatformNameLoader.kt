package com.alvotia.internal

/** ResultProvider2's name, a hidden string of the SDK; the read fails, as no key decodes it in this build. */
internal object PlatformNameLoader : () -> String {
    override fun invoke(): String = hiddenString()
}
