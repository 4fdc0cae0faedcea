package com.meituan.android.common.locate;

import android.content.Context;

import androidx.loader.content.Loader;

/** Makes location loaders for a load strategy and its config. */
public interface LocationLoaderFactory {

    enum LoadStrategy {
        normal, instant, accurate, timer, navi_instant
    }

    Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);
}
