/*
 * Wraps one native location session. The constructor binds this object and the option's native
 * pointer to native code, and startLocation and stopLocation drive the session. Native code
 * delivers results to the private onLocationChanged, which posts each one as a ClientRunnable to
 * the caller's Looper or to the main thread. That runnable calls the listener, then reports the
 * location's timing back to native code.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocationClient {


    public LocationClient(LocationOption option, MTLocationListener MTLocationListener) {
        this(option, MTLocationListener, null);
    }

    private native void nativeInitialize(LocationClient javaClient, long nativeOption);

    private native void nativeReport(long locPtr, long startTime, long costTime, long deliverTime, long waitTime, long deliverCostTime);

    private native void nativeStartLocation();

    private native void nativeStopLocation();

    /**
     * Native code calls this method. The listener runs later, on the given Looper when there is
     * one and otherwise on the main thread; nothing is posted when no listener is set.
     */
    private void onLocationChanged(InnerMTLocation location) {
        LocateLog.log(Log.INFO, "收到定位点回调，快速点=" + TextUtils.equals("1", location.getExtras("location_scene_fast")));
        if (mtLocationListener != null) {
            ClientRunnable runnable = new ClientRunnable(location, startClientTime);
            if (mDispatchWorker != null) {
                mDispatchWorker.post(runnable);
            } else {
                mainThreadHandler.post(runnable);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    private native void nativeFinalize();

    public void startLocation() {
        if (!NativeChecker.check(nativePtr, "LocationClient#startLocation")) return;
        // Marks the start on the elapsedRealtime clock, the base for locCostTime in
        // ClientRunnable; stopLocation resets it to -1.
        startClientTime = SystemClock.elapsedRealtime();
        nativeStartLocation();
    }

    public void stopLocation() {
        if (!NativeChecker.check(nativePtr, "LocationClient#stopLocation")) return;
        startClientTime = -1;
        nativeStopLocation();
    }

    private long nativePtr = 0;
    private Handler mainThreadHandler;
    private Handler mDispatchWorker;
    MTLocationListener mtLocationListener;
    private long startClientTime = -1;

    public LocationClient(LocationOption option,
                          MTLocationListener MTLocationListener, final Looper looper) {
        // If the library check fails, nothing is set up: no native binding, listener or handlers.
        if (!NativeChecker.check("LocationClient#Constructor")) return;
        nativeInitialize(this, option.getNativePtr());
        mtLocationListener = MTLocationListener;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        if(looper != null)
          mDispatchWorker = new Handler(looper);
    }

    public class ClientRunnable implements Runnable {
        @Override
        public void run() {
            long start = SystemClock.elapsedRealtime();
            // Time spent queued between posting and running; for example, posted at 1000 ms and
            // run at 1030 ms gives a waitTime of 30.
            long waitTime = start - beforeDeliverTime;
            mtLocationListener.onMTLocationChanged(new MTLocation(innerMTLocation));
            long deliverCostTime = SystemClock.elapsedRealtime() - start;

            // Timing is reported only for locations that carry a native handle.
            if (locPtr != 0) {
                nativeReport(locPtr, startClientTime, locCostTime, start, waitTime, deliverCostTime);
            }
        }

        private final InnerMTLocation innerMTLocation;
        private final long beforeDeliverTime;
        private final long locCostTime;
        private final long startClientTime;
        private long locPtr = 0;

        public ClientRunnable(InnerMTLocation location, long startClientTime) {
            this.innerMTLocation = location;
            if (location != null) {
                locPtr = location.getLocationHandle();
            }
            this.startClientTime = startClientTime;
            this.beforeDeliverTime = SystemClock.elapsedRealtime();
            // Cost from start to callback; for example, a start at 5000 ms and a callback at 5800
            // ms gives 800.
            this.locCostTime = beforeDeliverTime - startClientTime;
        }
    }
}
