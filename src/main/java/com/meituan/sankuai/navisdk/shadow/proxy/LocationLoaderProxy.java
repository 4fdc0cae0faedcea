/*
 * Wraps a Loader of MtLocation so callers deal only with this proxy's own listener type.
 * registerListener wraps the listener in a LoadCompleteAdapter, and startLoading and stopLoading
 * pass straight through to the loader.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;

@Keep
public class LocationLoaderProxy {

    @Keep
    public interface OnLoadCompleteListener {
        /**
         * The parameter is the location result itself, not a loader, and may be null.
         */
        void onLoadComplete(@Nullable MtLocation loader);
    }

    private final Loader<MtLocation> mLoader2;

    public LocationLoaderProxy(Loader<MtLocation> loader) {
        mLoader2 = loader;
    }

    public void registerListener(int id, final OnLoadCompleteListener listener) {
        mLoader2.registerListener(id, new LoadCompleteAdapter(listener));
    }

    public void startLoading() {
        mLoader2.startLoading();
    }

    public void stopLoading() {
        mLoader2.stopLoading();
    }
}
