/*
 * Keeps location requests open for a short window after startDelay, collects the fixes that
 * arrive, and sends them to BabelReporter as one batch. startDelay reads a JSON config from
 * preferences, registers this object as a listener on the MasterLocator and arms a timeout
 * message. onLocationGot stores each fix, and on the first one schedules a report after a delay
 * chosen by computeDelay. Both messages run on the handler thread built in init, which snapshots
 * the fixes, reports them with reason 1 (a fix arrived) or 2 (timeout) and then calls stop. init
 * must run before startDelay, because the locator and handler come from it.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.locator.NLPLocator;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.LocationPrefs;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelayLocationReporter implements MtLocationInfo.MtLocationInfoListener {

    /**
     * Static flag set to true on the handler thread once a report begins; onLocationGot checks it
     * so fixes arriving during a report are not added.
     */
    private static final AtomicBoolean reporting = new AtomicBoolean(false);
    /**
     * True from a successful startDelay until the next stop; a second startDelay in that span
     * returns without restarting the window.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Wall-clock start of the current window; each reported point's wait value is measured from
     * it, and stop resets it to 0.
     */
    private long startTime = System.currentTimeMillis();
    private Handler handler;
    private Context context;
    /**
     * Copy-on-write, so the handler thread can snapshot the list while listener callbacks append
     * to it.
     */
    private final CopyOnWriteArrayList<MtLocation> locations = new CopyOnWriteArrayList<>();
    private MasterLocator locator;
    private static DelayLocationReporter instance;
    /**
     * These defaults are replaced by parseConfig. delayTime is how long to keep collecting after a
     * poor first fix; timeoutTime is how long to wait for any fix at all.
     */
    private long delayTime = 3300; // ms
    private long timeoutTime = 5000; // ms
    private float delayGearsAcc = 150; // 网络定位精度要求
    private float delayGpsAcc = 50; // gps定位精度要求
    private float delayGmsAcc = 100; // gms定位精度要求
    private boolean enableDelayClose = false;
    //是否需要检查gears室内外
    private boolean requireCheckInOutdoor = true;
    // 收到的位置是与哪些种类有关
    private int delayMethod = -1;

    /**
     * Lazily creates the single shared instance, checking again inside the lock so two racing
     * callers still end up with one object.
     */
    public static DelayLocationReporter getInstance() {
        if (instance == null) {
            synchronized (DelayLocationReporter.class) {
                if (instance == null) {
                    instance = new DelayLocationReporter();
                }
            }
        }
        return instance;
    }

    private DelayLocationReporter() {
    }

    public static AtomicBoolean getReportingFlag() {
        return reporting;
    }

    /**
     * Stores the locator and context that stop, startDelay and reportLocations use later, and
     * starts a dedicated looper thread whose handler turns message 1 or 2 into a report.
     */
    public void init(MasterLocator masterLocator, Context context) {
        this.locator = masterLocator;
        this.context = context;
        reporting.set(false);
        LooperThread looperThread = new LooperThread("delay_report_thread");
        looperThread.start();
        handler = new Handler(looperThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                getReportingFlag().set(true);
                // Copies the list first, so the report works on a fixed set and appending the NLP
                // fix in reportLocations leaves the shared list untouched.
                ArrayList<MtLocation> locationsSnapshot = new ArrayList<>(locations);
                switch (msg.what) {
                    // 收到了定位点，未超时
                    case 1:
                        reportLocations(locationsSnapshot, startTime, 1);
                        break;
                    // 尚未收到定位，超时未响应
                    case 2:
                        reportLocations(locationsSnapshot, startTime, 2);
                }
                // Runs for any message code, so every delivered message ends the window and
                // unregisters the listener, even if its code matched neither case.
                stop();
            }

        };
    }

    /**
     * Resets per-window state and unregisters from the locator; the collected list is kept until
     * the next startDelay clears it.
     */
    public void stop() {
        reporting.set(false);
        startTime = 0;
        delayMethod = -1;
        //移除delay listener
        locator.removeListener(this);
        started.set(false);
    }

    /**
     * The config is read again on every call, so a preference change applies from the next window;
     * with enable_delay_close absent or false, nothing is registered.
     */
    public void startDelay() {
        if (started.get()) {
            return;
        }
        SharedPreferences prefs = LocationPrefs.getSharedPreferences();
        if (prefs != null) {
            String config = prefs.getString("locator_delay_close", "");
            parseConfig(config);
        }
        if (!enableDelayClose) {
            return;
        }
        // Resets per-window state before registering, so fixes from an earlier window cannot leak
        // into this one.
        reporting.set(false);
        startTime = System.currentTimeMillis();
        delayMethod = -1;
        locations.clear();
        locator.addListener(this, false, true);
        started.set(true);
        if (handler != null) {
            // Drops any message left from an earlier window, then arms the timeout that reports
            // with reason 2 if no fix arrives in time (5000 ms by default).
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(2, timeoutTime);
        }
    }

    /**
     * Returns 0 to report at once when the first fix is already good enough, otherwise delayTime,
     * and records in delayMethod which case applied: 0 gears outdoor or untagged, 1 mars, 2
     * network, 3 invalid coordinates, 4 gears without the indoor check, 5 fused. For example, a
     * gears fix with accuracy 120 against the default limit 150 returns 0, while accuracy 200 with
     * indoortype 0 sets delayMethod 0 and returns 3300.
     */
    private long computeDelay(MtLocation location) {
        if (LocationUtils.isValidLatLon(location)) {
            switch (location.getProvider()) {
                case "gears":
                    if (location.getAccuracy() < delayGearsAcc) {
                        return 0;
                    }
                    if (requireCheckInOutdoor) {
                        BaseBundle extras = location.getExtras();
                        // A missing indoortype key reads as 0, so an untagged fix is handled like
                        // an outdoor one and waits for a better fix; any other indoortype value
                        // reports at once.
                        if (extras == null || extras.getInt("indoortype") == 0) {
                            delayMethod = 0;
                        } else {
                            return 0;
                        }
                    } else {
                        delayMethod = 4;
                    }
                    break;

                case "mars":
                    if (location.getAccuracy() < delayGpsAcc) {
                        return 0;
                    }
                    delayMethod = 1;
                    break;

                // Network fixes always wait, whatever their accuracy.
                case "network":
                    delayMethod = 2;
                    break;

                case "fused":
                    if (location.getAccuracy() < delayGmsAcc) {
                        return 0;
                    }
                    delayMethod = 5;
                    break;

                // Fixes from other providers with valid coordinates report immediately.
                default:
                    return 0;
            }
        } else {
            delayMethod = 3;
        }
        return delayTime;
    }

    /**
     * Returns false only while a report is running; otherwise it accepts the fix and returns true.
     */
    @Override
    public boolean onLocationGot(MtLocationInfo info) {
        if (reporting.get()) {
            // 已经在上报阶段，不再进行延迟关闭逻辑
            return false;
        }
        if (!started.get() || info == null) {
            return true;
        }

        // Any arriving fix cancels the timeout, so reason 2 is reported only when no fix came
        // within timeoutTime.
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        MtLocation location = new MtLocation(info.location);
        // Only the first fix sets the delay; later fixes are just collected until message 1 fires,
        // so the quality of the first fix fixes the window length.
        if (locations.isEmpty()) {
            locations.add(location);
            long delayTime = computeDelay(location);
            handler.sendEmptyMessageDelayed(1, delayTime);
        } else {
            locations.add(location);
        }
        LogUtils.logLocation(location, System.currentTimeMillis());
        return true;
    }
    /**
     * An empty string keeps the current values. A parsable object resets every field, and a key it
     * lacks falls back to its default rather than the previous value, so omitting
     * enable_delay_close turns the feature off. Malformed JSON throws in the constructor before
     * any field is assigned, leaving the earlier values in place.
     */
    private void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jobject = new JSONObject(config);
            delayTime = jobject.optLong("delay_report_time", 3300);
            timeoutTime = jobject.optLong("timeout_time", 5000);
            delayGearsAcc = (float) jobject.optDouble("delay_gears_acc", 150);
            delayGpsAcc = (float) jobject.optDouble("delay_gps_acc", 50);
            delayGmsAcc = (float) jobject.optDouble("delay_gms_acc", 100);
            enableDelayClose = jobject.optBoolean("enable_delay_close", false);
            requireCheckInOutdoor = jobject.optBoolean("require_check_inoutdoor", true);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Appends the cached NLP fix, if any, to the snapshot, converts each fix with toJson and drops
     * those that fail. It then sends the points, the reason code and the current settings under
     * the maplocatesdksnapshot key.
     */
    private void reportLocations(ArrayList<MtLocation> toReport, long handlerStart, int reason) {
        if (toReport == null) {
            return;
        }
        ConcurrentHashMap<String, String> logMessage = new ConcurrentHashMap<>();
        MtLocation lastNLPLocation = NLPLocator.getInstance(context).getCachedLocation();
        if (lastNLPLocation != null) {
            // NLP 上报
            toReport.add(lastNLPLocation);
        }
        JSONArray jarray = new JSONArray();
        for (MtLocation location : toReport) {
            JSONObject json = toJson(location, handlerStart);
            if (json != null) {
                jarray.put(json);
            }
        }
        logMessage.put("logType", "DELAY-GPS");
        logMessage.put("startDelayTs", String.valueOf(handlerStart));
        logMessage.put("points", jarray.toString());
        //进入上报
        logMessage.put("reason", String.valueOf(reason));
        logMessage.put("delayMethod", String.valueOf(delayMethod));
        logMessage.put("delayTime", String.valueOf(delayTime));
        logMessage.put("timeout", String.valueOf(timeoutTime));
        logMessage.put("delayGpsAcc", String.valueOf(delayGpsAcc));
        logMessage.put("delayGearsAcc", String.valueOf(delayGearsAcc));
        BabelReporter.report("maplocatesdksnapshot", logMessage);
    }

    /**
     * wait is the fix time minus the window start; for example, a fix stamped 3500 in a window
     * started at 1000 gives 2500. indoorType is written only for gears fixes, as -2 when the
     * extras lack the key and -3 when there are no extras. Any exception yields null, which the
     * caller skips.
     */
    private static JSONObject toJson(MtLocation location, long startTime) {
        if (location == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", location.getProvider());
            json.put("wait", location.getTime() - startTime);
            json.put("acc", location.getAccuracy());
            json.put("ts", location.getTime());
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("coordType", location.getCoordinateType());
            if (location.getProvider().equals("gears")) {
                json.put("indoorType", (location.getExtras() != null ? location.getExtras().getInt("indoortype", -2) : -3));
            }
            json.put("reqId", location.getExtras() != null ? location.getExtras().getString("reqId", "") : "");
            return json;
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
            return null;
        }
    }
}
