package com.alvotia.internal

import java.util.UUID

/**
 * id resolves lazily on first access; installId is one random UUID per process, used as the
 * default.
 */
internal class InstallIdProvider : ConfigHolder2<String> {
    val idLazy = lazy(InstallIdSupplier)

    override val id: String by idLazy

    override fun fetch(scope: ScopedQueryRunner, callback: ResultCallback2) {
        val result = runCatching {
            LazyResult(
                value = id,
                default = installId,
                setter = ValueWrapper(DefaultValueSetter)
            )
        }
        callback(result)
    }

    companion object {
        val installId: String = UUID.randomUUID().toString()
    }
}
