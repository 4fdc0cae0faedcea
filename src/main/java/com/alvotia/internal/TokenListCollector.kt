package com.alvotia.internal

internal class TokenListCollector(
    private val sender: FW,
    private val settings: KnownPackageLists,
    private val deviceIds: ScanPathProvider
) : Collector<List<String>> {

    /**
     * Computed once, on first access.
     */
    override val name: String by lazy(DefaultTokenSupplier)

    override fun collect(
        dispatcher: ScopedQueryRunner,
        callback: ResultCallback2
    ) {
        // Any exception while building the target lists reaches the callback as a failed Result
        // instead of being thrown.
        val result = runCatching {
            val coreNames =
                settings.registry.getStringList(
                    KnownPackageLists.fifthName,
                    KnownPackageLists.largeList
                ).toMutableSet()
            // Each group starts from its configured list (defaulting to the built-in one). Its
            // flag adds the built-in list back: core defaults to true, the others to false.
            if (settings.registry.getBoolean(KnownPackageLists.secondName, true)) {
                coreNames.addAll(KnownPackageLists.largeList)
            }
            val supportNames =
                settings.registry.getStringList(
                    KnownPackageLists.fourthName,
                    KnownPackageLists.smallList
                ).toMutableSet()
            if (settings.registry.getBoolean(KnownPackageLists.firstName, false)) {
                supportNames.addAll(KnownPackageLists.smallList)
            }
            val newNames =
                settings.registry.getStringList(
                    KnownPackageLists.sixthName,
                    KnownPackageLists.emptyList
                ).toMutableSet()
            if (settings.registry.getBoolean(KnownPackageLists.thirdName, false)) {
                newNames.addAll(KnownPackageLists.emptyList)
            }
            val scanRoots = deviceIds.getScanDirectories()
            // Set addition removes duplicates across all four groups before the list is built.
            val allTargets = (coreNames + supportNames + newNames + scanRoots).toList()
            // A native failure or an unloaded library yields null tokens while the outer result
            // still succeeds.
            val tokens = runCatching {
                if (NativeLoader.libLazy.value == true) {
                    sender.fep(allTargets)
                } else {
                    null
                }
            }.getOrNull()

            LazyResult(
                name = name,
                rawValue = tokens,
                writer = ConfigBuilderConsumer(NamesSetter(tokens))
            )
        }
        callback.invoke(result)
    }

    private object DefaultTokenSupplier : () -> String {
        override fun invoke(): String {
            return ConfigKeys3.tokenListName()
        }
    }
}
