/*
 * Runs a deferred check posted by SystemStatusManager's receiver. In mode 0 it reads whether the
 * GPS provider is enabled at the moment the task runs, not when the broadcast arrived, and logs
 * the result. If GPS is off, it also sends an intervention report whose response goes to
 * InterveneReportCallback.
 */
package com.sankuai.sailor.base.intervention;

import android.content.Context;
import android.location.LocationManager;

import com.sankuai.sailor.homepage.api.service.CourierManageApi;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

// 延迟执行的任务：mode 为 0 时检查GPS开关，关闭时上报
public final class DebouncedGpsTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object context;

    public DebouncedGpsTask(Object owner, Object context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Mode 0 requires context to be an android Context, because the cast fails for any
                // other object.
                LocationManager locationManager = (LocationManager) ((Context) context).getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isGpsEnabled) {
                    com.dianping.codelog.Utils.SLLogger.warn("SystemStatusManager", "GPS close (debounced)");
                    // Only the disabled state triggers the network report; the enabled branch just
                    // logs.
                    RequestManager.subscribe(RequestManager.create(CourierManageApi.class).interveneReport(130L), new InterveneReportCallback(), RequestManager.LOCK);
                } else {
                    com.dianping.codelog.Utils.SLLogger.warn("SystemStatusManager", "GPS open (debounced)");
                }
                break;
            }
            default:
                // Other modes belonged to the IM session presenter's deferred task, which is not in this tree
                // and creates none: nothing runs for them.
                break;
        }
    }
}
