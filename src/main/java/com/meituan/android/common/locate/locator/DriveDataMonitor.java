/*
 * Measures how long it takes after start() to receive the first valid location, and reports that
 * time with the last recorded geocoding time to DogCat on a background thread. start() stamps the
 * elapsed-realtime clock and sets both flags. recordGeo() keeps the latest geocoding time and type
 * while both flags are set. onLocationReceived() takes the first valid fix, clears started so
 * later fixes are ignored, and passes a snapshot of the fields to logDriveData. stop() clears
 * active, and start() does nothing again until that has happened.
 */
package com.meituan.android.common.locate.locator;

import android.os.Build;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.DogCat;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.AppInfo2;
import com.meituan.android.common.locate.util.GsonProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.mrn.utils.thread.MrnUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class DriveDataMonitor {

    /**
     * Cleared once the first valid location has been handled, so each start() produces at most one
     * report.
     */
    private volatile boolean started;
    /**
     * Set by start() and cleared only by stop(); start() returns early while this is true, even
     * after the first fix has already been reported.
     */
    private volatile boolean active;
    private volatile long startTime;
    /**
     * Stays at its previous value (initially 0) if recordGeo was not called before the first fix.
     */
    private volatile long tempGeoTime;
    private volatile int geoType;

    public DriveDataMonitor() {

    }

    public synchronized void start() {
        if (active) { // 已在跟踪中则不重新开始。
            return;
        }

        // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall-clock changes
        // cannot distort the measured duration.
        startTime = SystemClock.elapsedRealtime();
        started = true;
        active = true;
    }

    public synchronized void recordGeo(long geoTime, int geoType) {
        if (!started || !active) { // 未开始或已结束不跟踪。
            return;
        }
        tempGeoTime = geoTime;
        this.geoType = geoType;
    }

    public synchronized void onLocationReceived(MtLocation location) {
        if (!started || !active) { // 未开始或已结束不跟踪。
            return;
        }

        if (!LocationUtils.isValidLatLon(location)) {
            return;
        }

        // Only started is cleared, so later fixes are ignored, while active stays true until
        // stop() is called.
        started = false;

        final String provider = location.getProvider();
        final String from = location.getFrom();
        // Fields are copied into finals so the background thread reports this call's values even
        // if later calls overwrite the fields.
        final long start = startTime;
        // For example, start at 10000 ms and a valid fix at 13500 ms gives 3500.
        final long elapsed = SystemClock.elapsedRealtime() - start;
        final long geoTime = tempGeoTime;
        final int type = geoType;
        // The report and log are built on a separate named thread, so neither runs on the caller's
        // thread or inside the lock.
        MrnUtils.newThread(new Runnable() {
            @Override
            public void run() {
                logDriveData(provider, from, elapsed, geoTime, type, start);
            }
        }, "DriveDataMonitoring_thread").start();
    }

    public synchronized void stop() {
        active = false;
    }


    /**
     * 上报首次定位及地理编码耗时数据
     */
    private void logDriveData(String provider, String from, long elapsed, long geoTime, int type, long startTime) {
        Map<String, String> tags = buildMonitorParams(provider, from, startTime);

        // Only "mars" and "gears" produce reports, and any other provider logs nothing. A null
        // provider makes the string switch throw NullPointerException on the reporting thread.
        switch (provider) {
            case "mars": {
                // elapsed * 1F reports the long as a float.
                Map<String, Object> values = Collections.singletonMap("LocateFirstGpsTimeConsuming", elapsed * 1F);
                DogCat.getInstance().report(tags, values);
                // The same tags map is reused, so geotype is added only after the first report and
                // only the geocoding metric carries it.
                tags.put("geotype", String.valueOf(type));
                values = Collections.singletonMap("LocateGeoTimeConsuming", geoTime * 1F);
                DogCat.getInstance().report(tags, values);

                LogUtils.log("DriveDataMonitoring " + GsonProvider.getGson().toJson(tags)
                        + " firstConsuming:" + elapsed + " tempGeoTime:" + geoTime);
                break;
            }
            case "gears": {
                Map<String, Object> values = Collections.singletonMap("LocateFirstGearsTimeConsuming", elapsed * 1F);
                DogCat.getInstance().report(tags, values);

                LogUtils.log("DriveDataMonitoring " + GsonProvider.getGson().toJson(tags)
                        + " firstConsuming:" + elapsed);
                break;
            }
        }
    }

    private Map<String, String> buildMonitorParams(String provider, String from, long startTime) {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("from", from);
        tags.put("provider", provider);
        // driveStartTime is the elapsedRealtime stamp (ms since boot), not a wall-clock time.
        tags.put("driveStartTime", String.valueOf(startTime));
        tags.put("sdkversion", String.valueOf(Build.VERSION.SDK_INT));
        tags.put("appversion", AppInfo2.getInstance(AppContextHolder.getContext()).versionName);
        return tags;
    }
}
