package com.alvotia.internal

/** The DHCP collector's name, one of the SDK's hidden strings; the read fails, as no key decodes it in this build. */
internal object DhcpNameInitializer : () -> String {
    override fun invoke(): String = hiddenString()
}
