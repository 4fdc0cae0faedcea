/*
 * Wraps an MTValueCallback as a platform ValueCallback, casting each received value to Boolean
 * before forwarding; GeolocationPermissionsAdapter uses it for getAllowed results.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

public final class AllowedCallbackAdapter implements ValueCallback {
    public final MTValueCallback callback;

    public AllowedCallbackAdapter(MTValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Boolean bool = (Boolean) obj;
        this.callback.onReceiveValue(bool);
    }
}
