package com.alvotia.internal

/** InstallIdProvider's setter: writes the process's install id, the default, into the builder. */
internal object DefaultValueSetter : (ConfigBuilder) -> Unit {
    override fun invoke(builder: ConfigBuilder) {
        builder.installId = InstallIdProvider.installId
    }
}
