/*
 * Collector that reports whether the app's first signing signature passes
 * config.appInfo.verifySignature. It fetches package info through PackageCompat using flags from
 * IntentFlag.MutabilityFlag, maps it with PackageInfoMapper and takes the first signature's bytes.
 * Any failure along that path leaves the result null instead of failing collect. The result always
 * reaches the callback as a Result wrapping a LazyResult, along with a setter that writes the
 * value into the builder.
 */
package com.alvotia.internal

internal class SignatureCheck(
    private val config: ConfigWrapper
) : Collector<Boolean> {
    /**
     * Read from ConfigKeys3 on first access and cached after that.
     */
    override val name: String by lazy(SignatureNameProvider)

    override fun collect(
        handler: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        val outcome = runCatching {
            var result: Boolean? = null

            try {
                val appInfo = config.appInfo

                val packageName = appInfo.packageName

                // The nested runCatching blocks turn a failed lookup, a missing package or a
                // failed mapping into null bytes.
                val signatureBytes = runCatching {
                    val flags = IntentFlag.MutabilityFlag.getFlags()

                    runCatching {
                        if (packageName == appInfo.packageName || appInfo.hasPreciseAccess) {
                            PackageCompat.getPackageInfo(
                                appInfo.packageManager,
                                packageName,
                                flags
                            )?.let {
                                PackageInfoMapper.toPackageSnapshot(
                                    it,
                                    null
                                )
                            }
                        } else {
                            null
                        }
                    }.getOrNull()?.let {
                        // Only the first signature is used. A null array gives null bytes, and an
                        // empty array throws inside the outer runCatching, which also gives null.
                        it.signatures?.get(0)?.toByteArray()
                    }
                }.getOrNull()

                // With no bytes, result stays null rather than false, so the setter also receives
                // null.
                if (signatureBytes != null) {
                    result = config.appInfo.verifySignature(signatureBytes)
                }
            } catch (e: Throwable) {
            }

            // The same result value goes both into the LazyResult and into the BooleanFieldSetter
            // that applies it.
            LazyResult(
                name = name,
                result = result,
                applier = ConsumerAdapter(
                    BooleanFieldSetter(
                        value = result,
                    )
                )
            )
        }
        // Errors above are already caught, so the callback receives a failure Result only if
        // building the LazyResult itself throws.
        callback.invoke(outcome)
    }
}
