package com.alvotia.internal

/** ListChannel's collector name, one of the SDK's hidden strings; the read fails, as no key decodes it in this build. */
internal object ValueSupplier : () -> String {
    override fun invoke(): String = hiddenString()
}
