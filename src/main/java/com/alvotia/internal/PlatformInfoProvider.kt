package com.alvotia.internal

/**
 * Reports the wallpaper count and read result under this collector's id. Exceptions become a
 * failed Result.
 */
internal class PlatformInfoProvider(val source: WallpaperInfo) : Collector<CountedValue> {

    override fun collect(runner: ScopedQueryRunner, callback: ResultCallback2) {
        callback(runCatching {
            ValueEntry(getId(), source.run { CountedValue(wallpapers, readWallpaper()) })
        })
    }

    override val name: String get() = platformInfoLazy

    object PlatformInfoSupplier : () -> String { override fun invoke(): String = LazyStrings.platformInfoKey.value }
    private val platformInfoLazy by lazy(PlatformInfoSupplier)
}
