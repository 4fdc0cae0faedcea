/*
 * Exposes device and network time as paired async and sync methods, with each async form
 * delegating to its sync form. getCurrentTime sends the sync result through the context itself.
 * getNetworkTimeSync already calls onSuccess, so getNetworkTime only forwards to it. Device time
 * combines wall-clock milliseconds with two monotonic clocks read since boot.
 */
package com.meituan.msi.api.time;

import android.os.SystemClock;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.MsiEnvironment;

public class TimeApi implements IMsiApi {


    @MsiApiMethod(name = "getCurrentTime", response = GetCurrentTimeResponse.class)
    public void getCurrentTime(ApiContext context) {
        GetCurrentTimeResponse response = getCurrentTimeSync();
        context.onSuccess(response);
    }


    @MsiApiMethod(name = "getCurrentTimeSync", response = GetCurrentTimeResponse.class)
    public GetCurrentTimeResponse getCurrentTimeSync() {
        // Milliseconds since boot, including deep sleep; it becomes deviceStartupTime and is the
        // minuend for the sleep figure below.
        final long startedAtMilliSeconds = SystemClock.elapsedRealtime();
        final long timeStamp = System.currentTimeMillis();
        // elapsed realtime counts deep sleep, uptime does not; the difference is time spent asleep
        long systemStartStamp = startedAtMilliSeconds - SystemClock.uptimeMillis();

        GetCurrentTimeResponse getCurrentTimeResponse = new GetCurrentTimeResponse();
        getCurrentTimeResponse.deviceStartupTime = startedAtMilliSeconds;
        getCurrentTimeResponse.deviceTime = timeStamp;
        // Example: 10,000 ms elapsed since boot with 7,000 ms of uptime stores 3,000 ms here.
        getCurrentTimeResponse.systemSleepTime = systemStartStamp;
        return getCurrentTimeResponse;
    }

    @MsiApiMethod(name = "getNetworkTime", response = GetNetworkTimeResponse.class)
    public void getNetworkTime(ApiContext context) {
        getNetworkTimeSync(context);
    }

    @MsiApiMethod(name = "getNetworkTimeSync", response = GetNetworkTimeResponse.class)
    public GetNetworkTimeResponse getNetworkTimeSync(ApiContext context) {
        GetNetworkTimeResponse getNetworkTimeResponse = new GetNetworkTimeResponse();
        // The SNTP sync is initialised with the app context on every call, before the server clock
        // is read.
        com.meituan.android.time.SntpSync.init(MsiEnvironment.getContext());
        getNetworkTimeResponse.timestamp = com.meituan.android.time.ServerClock.currentTimeMillis();
        // The success callback fires here as well as returning the response, so calling the sync
        // form also notifies the context.
        context.onSuccess(getNetworkTimeResponse);
        return getNetworkTimeResponse;
    }

}
