/*
 * Adapts an SDK camera-animation callback to the Google Maps CancelableCallback interface,
 * forwarding each onCancel and onFinish unchanged to the wrapped delegate, so SDK listeners learn
 * how a Google camera move ended.
 */
package com.sankuai.meituan.mapsdk.google.util;

import com.google.android.gms.maps.GoogleMap;
import com.sankuai.meituan.mapsdk.maps.MTMap;

public final class CancelableCallbackWrapper implements GoogleMap.CancelableCallback {
    public final MTMap.CancelableCallback delegate;

    public CancelableCallbackWrapper(MTMap.CancelableCallback cancelableCallback) {
        this.delegate = cancelableCallback;
    }

    @Override
    public final void onCancel() {
        this.delegate.onCancel();
    }

    @Override
    public final void onFinish() {
        this.delegate.onFinish();
    }
}
