/*
 * Completes a one-shot locate started by MtLocationProvider. On the first non-null fix it converts
 * the fix and forwards it to the provider's listener, tears down the one-shot loader, and reports
 * the result and the elapsed time since startTime with once=true. A null delivery does nothing and
 * leaves the loader running.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import androidx.loader.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

public final class OnceLocateListener implements Loader.OnLoadCompleteListener<MtLocation> {

    public final MtLocationProvider provider;
    public final long startTime;

    public OnceLocateListener(MtLocationProvider provider, long startTime) {
        this.provider = provider;
        this.startTime = startTime;
    }

    @Override
    public final void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
        // The time is measured from when this listener was created, not from the latest locate
        // request.
        long duration = System.currentTimeMillis() - this.startTime;
        if (location != null) {
            LocationInfo info = MtLocationProvider.toLocationInfo(provider, location);

            LocationProvider2.OnLocationChangedListener listener = provider.listener;
            if (listener != null) {
                listener.onLocationChanged(info);
            }

            // Teardown happens after forwarding. Clearing both fields lets the next locateOnce
            // build a new loader and a listener with a new start time.
            provider.onceLoader.unregisterListener(this);
            provider.onceLoader.stopLoading();
            provider.onceListener = null;
            provider.onceLoader = null;

            boolean isSuccess = location.getStatusCode() == 0;
            CourierMonitor.getInstance().reportLocate(
                    "mt",
                    location.getProvider(),
                    String.valueOf(location.getStatusCode()),
                    "once",
                    isSuccess
            );
            // A duration of zero or below is not reported; for example, a start at 2000 ms and a
            // fix at 2600 ms reports 600.
            if (duration > 0) {
                CourierLocationService.reportOnceLocateDuration(duration, true, info);
            }
        }
    }
}
