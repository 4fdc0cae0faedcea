/*
 * Adapts a network channel callback to an OutlineCallback, passing failures on unchanged and
 * handing the response result on as an OutlineConfig.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;
import com.sankuai.meituan.mapsdk.outlinecore.net.OutlineConfig;

import java.util.Map;

public final class ConfigCallback implements NetworkChannel.Callback2 {

    public final OutlineCallback callback;

    public ConfigCallback(OutlineCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        callback.onFailure(e);
    }

    /**
     * The status code and headers are ignored, and the result is cast, so a result of any other
     * type raises ClassCastException here.
     */
    @Override
    public final void onResponse(int code, Map headers, Object result) {
        callback.onSuccess((OutlineConfig) result);
    }
}
