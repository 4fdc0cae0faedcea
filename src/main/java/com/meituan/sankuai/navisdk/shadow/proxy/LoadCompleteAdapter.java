/*
 * Adapts the androidx Loader completion callback to LocationLoaderProxy.OnLoadCompleteListener by
 * casting the loaded object to MtLocation.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;

public final class LoadCompleteAdapter implements Loader.OnLoadCompleteListener {
    public final LocationLoaderProxy.OnLoadCompleteListener listener;

    public LoadCompleteAdapter(LocationLoaderProxy.OnLoadCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLoadComplete(Loader loader, Object obj) {
        // A result of any other type throws ClassCastException here, while null passes through to
        // the listener.
        MtLocation result = (MtLocation) obj;
        listener.onLoadComplete(result);
    }
}
