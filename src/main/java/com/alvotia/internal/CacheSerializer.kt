package com.alvotia.internal

import android.os.BaseBundle

internal class CacheSerializer(
    private val device: DeviceCollector,
    private val names: ConfigNameLists,
) : Collector<ConfigBundle> {
    /**
     * These are assigned inside collect, so collectMetaData must not run before collect has set
     * alphaSet.
     */
    private lateinit var alphaSet: Set<String>
    private lateinit var betaSet: Set<String>

    private val lazyName by lazy { CollectorNames.cacheSerializer.value as String }

    override val name: String get() = lazyName

    private fun collectMetaData(): HashMap<String, String>? {
        val results = HashMap<String, String>()
        val packageInfo = device.getPackageInfo()
        packageInfo?.metaData?.let { meta: BaseBundle ->
            for (key in alphaSet) {
                val value = meta.getString(key)
                if (value != null) results[key] = value
            }
        }
        // Null when package info is unavailable. An empty map when the info exists but has no
        // metadata or no matching keys.
        return results.takeIf { packageInfo != null }
    }

    override fun collect(
        executor: ScopedQueryRunner,
        callback: ResultCallback2,
    ) {
        // Any failure, including one while reading config, reaches the callback as a failure
        // instead of being thrown.
        val result = runCatching {
            // Configuração alpha (chaves de metadados)
            alphaSet = names.source.getStringList(
                ConfigNameLists.nameAlpha,
                ConfigNameLists.listAlpha,
            ).toMutableSet()
                .apply {
                    // With the gamma flag on, the default keys are added to whatever list was
                    // configured.
                    if (names.source.getBoolean(ConfigNameLists.nameGamma, false)) {
                        addAll(ConfigNameLists.listAlpha)
                    }
                }

            // Configuração beta (classes)
            betaSet = names.source.getStringList(
                ConfigNameLists.nameBeta,
                ConfigNameLists.listBeta,
            ).toMutableSet()
                .apply {
                    if (names.source.getBoolean(ConfigNameLists.nameGamma, false)) {
                        addAll(ConfigNameLists.listBeta)
                    }
                }

            val rosterName = CollectorNames.cacheSerializer.value as String

            // Keeps only names that load in this process. Any load failure, including a linkage
            // error, drops the name.
            val foundClasses = betaSet.mapNotNull { className ->
                try {
                    Class.forName(className)
                    className
                } catch (_: Throwable) {
                    null
                }
            }

            NamedConfigBundle(
                name = rosterName,
                config = ConfigBundle(
                    classes = foundClasses,
                    metaData = collectMetaData(),
                ),
            )
        }

        callback.invoke(result)
    }
}
