/*
 * Wraps an MTValueCallback as a platform ValueCallback, casting each received value to Set before
 * forwarding; GeolocationPermissionsAdapter uses it for the origins query.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

import java.util.Set;

public final class OriginsCallbackAdapter implements ValueCallback {
    public final MTValueCallback callback;

    public OriginsCallbackAdapter(MTValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Set set = (Set) obj;
        this.callback.onReceiveValue(set);
    }
}
