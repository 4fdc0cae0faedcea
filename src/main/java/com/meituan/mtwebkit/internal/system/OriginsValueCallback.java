/*
 * Wraps an MTValueCallback of maps so the platform storage API can call it as a ValueCallback,
 * passing each map through unchanged.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

import java.util.Map;

public final class OriginsValueCallback implements ValueCallback<Map> {
    public final MTValueCallback<Map> callback;

    public OriginsValueCallback(final MTValueCallback<Map> callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Map map) {
        callback.onReceiveValue(map);
    }
}
