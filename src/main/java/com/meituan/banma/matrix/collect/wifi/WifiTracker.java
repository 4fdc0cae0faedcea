/*
 * Collects nearby WiFi scan results on a schedule and on demand, reports them with the current
 * location, and caches them as a feature. init must run first: it creates the WiFi manager, a
 * handler on the main looper, and a receiver that records when new scan results arrive.
 * startCollect then starts two self-rescheduling handler loops. One requests throttled scans every
 * 5 seconds; the other reads, reports and caches results at the configured frequency.
 * handleScanEvent forces a scan outside those loops for a waybill event and also feeds the results
 * to WiFi arrival detection.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.ICollectTracker;
import com.meituan.banma.matrix.config.WifiCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.banma.matrix.waybill.judge.WiFiArriveDetect;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiTracker implements ICollectTracker {
    public static final int FORCE_SCAN_TAG = -100;
    private static final int MSG_LOCATE_UPLOAD = 4;
    private static final int MSG_SCAN_CHECK = 3;
    private static final String TAG = "WifiTracker";
    private static final long WIFI_CHECK_INTERVAL = 5000;
    @SceneBind
    public WifiCollectConfig mCollectConfig;
    private Handler mDealHandler;
    /**
     * Cap on results kept after sorting by signal strength; init replaces it with the config's max
     * count.
     */
    private int MAX_WIFI_NUM = 20;
    /**
     * Makes repeated startCollect or stopCollect calls take effect only once per change of state.
     */
    private AtomicBoolean mStart = new AtomicBoolean(false);
    private boolean mInit;
    /**
     * Milliseconds between report cycles, also used as the throttle window in startScan; it is
     * re-read from config on each report cycle.
     */
    private long mScanInterval;
    /**
     * Wall-clock time of the last scan-results broadcast; it stays 0 until one arrives.
     */
    private long mLastWifiUpdateTime = 0;
    /**
     * Wall-clock time of the last scan this tracker requested itself, used by startScan's
     * throttle.
     */
    private long mLastSelfScanTime = 0;
    private MatrixWifiManager mWifiManager;
    private WifiScanResultListener mLastWifiScanTimeBroadcastListener = new WifiScanResultListener();
    /**
     * Each listener is called on the main looper with every scheduled result list; addScanListener
     * keeps this list free of duplicates.
     */
    private List<ScanListener> scanListeners = new ArrayList<>();

    public interface ScanListener {
        void onRegularResult(List<ScanResult> list);
    }

    public class LocalHandler extends Handler {
        public LocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Scan-check loop: startScan(false) decides whether enough time has passed, so
                // most ticks just return. The loop reschedules itself every 5 seconds until
                // stopCollect removes the message.
                case MSG_SCAN_CHECK:
                    WifiTracker.this.startScan(false);
                    sendEmptyMessageDelayed(MSG_SCAN_CHECK, 5000);
                    break;
                case MSG_LOCATE_UPLOAD:
                    // Reading the frequency on every cycle lets a new config change the spacing
                    // from the next cycle on.
                    WifiTracker.this.mScanInterval = mCollectConfig.getCollectFrequency();
                    MatrixLog.d(WifiTracker.TAG, "handleMessage : MSG_LOCATE_UPLOAD, mScanInterval = " + mScanInterval);
                    List<ScanResult> results = WifiTracker.this.getWifiInfos();

                    for (ScanListener l : scanListeners) {
                        l.onRegularResult(results);
                    }

                    // The next cycle is queued before reporting and caching, so the interval runs
                    // from the start of this cycle.
                    sendEmptyMessageDelayed(MSG_LOCATE_UPLOAD, mScanInterval);
                    WifiTracker.this.uploadLocateExtData("default", results);
                    WifiTracker.this.cacheWifiFeature(results);
                    break;
                default:
                    MatrixLog.d(WifiTracker.TAG, "handleMessage 未知事件：" + msg.what);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public static final class SingletonHolder {
        /**
         * Created when getInstance first touches this holder; JVM class initialization guarantees
         * this happens once.
         */
        private static final WifiTracker INSTANCE = new WifiTracker();

        private SingletonHolder() {
        }
    }

    private WifiTracker() {
        // Registers this tracker for scene binding of its @SceneBind field, mCollectConfig.
        SceneBinding.bind(this);
    }

    public class WifiScanResultListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mDealHandler is non-null here because init creates it before registering this
            // receiver. Posting keeps writes to mLastWifiUpdateTime on the main looper, where the
            // scheduled loops read it.
            mDealHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                        MatrixLog.d("WifiTracker", "intent or its action is null");
                    } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                        MatrixLog.d("WifiTracker", "wifi scan result available new");
                        mLastWifiUpdateTime = AppClock.currentTimeMillis();
                    }
                }
            });
        }
    }

    public static WifiTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addScanListener(ScanListener scanListener) {
        // Adding the same listener twice has no effect, so it is notified once per cycle.
        if (!scanListeners.contains(scanListener)) {
            scanListeners.add(scanListener);
        }
    }

    @Override
    public boolean collectSwitchOn() {
        return mCollectConfig != null && mCollectConfig.collectSwitchOn();
    }

    @TargetApi(17)
    public static long getTime(ScanResult scanResult) {
        // Converts the scan's boot-relative timestamp (microseconds) to wall-clock milliseconds.
        // Example: elapsedRealtime 100000 ms and timestamp 90000000 µs give an age of 100000 −
        // 90000 = 10000 ms, so the result is now − 10000.
        return AppClock.currentTimeMillis() - (SystemClock.elapsedRealtime() - (scanResult.timestamp / 1000));
    }

    /**
     * Returns a fresh list, even when getWifis hands back a subList view. The list is empty rather
     * than null when there are no results or reading them fails; failures are reported through
     * monitorWiFiScan as "get".
     */
    public List<ScanResult> getWifiInfos() {
        ArrayList<ScanResult> scanResults = new ArrayList<>();
        try {
            List<ScanResult> wifiInfos = getWifis();
            if (wifiInfos != null) {
                scanResults.addAll(wifiInfos);
            }
            return scanResults;
        } catch (Exception e) {
            monitorWiFiScan("get", e.getMessage());
            return scanResults;
        }
    }

    /**
     * Each entry has the form "BSSID,level,SSID,time", with time from getTime. Results with a null
     * BSSID are skipped, and null input yields an empty list.
     */
    public static List<String> getWifiInfosStrs(List<ScanResult> wifiResults) {
        LinkedList<String> results = new LinkedList<>();
        if (wifiResults == null) {
            return results;
        }

        int wifiSize = wifiResults.size();
        for (int i = 0; i < wifiSize; i++) {
            ScanResult cur = wifiResults.get(i);
            if (cur.BSSID != null) {
                results.add(cur.BSSID + "," + cur.level + "," + cur.SSID + "," + getTime(cur));
            }
        }
        return results;

    }

    public long getmLastWifiUpdateTime() {
        return this.mLastWifiUpdateTime;
    }

    public void handleScanEvent(int event, long frameTime) {
        // startScan(true) bypasses the throttle, but the system scan completes asynchronously. The
        // results read on the next line are therefore whatever the system last stored.
        startScan(true);
        List<ScanResult> results = getWifiInfos();
        uploadLocateExtData(getActionTypeByEvent(event), results);

        WiFiArriveDetect.startWifiDetectOnce(event, frameTime, results);
    }

    public void init(Context context) {
        // mInit is set only after every step succeeds, so a throw leaves it false and a later init
        // call runs the whole setup again.
        if (!mInit) {
            try {
                this.mWifiManager = MatrixWifiManager.createWifiManager(context, mCollectConfig.getPrivacyToken());
                this.mDealHandler = new LocalHandler(Looper.getMainLooper());
                startWifiReceiver(context);
                this.MAX_WIFI_NUM = mCollectConfig.getMaxCount();
                this.mScanInterval = mCollectConfig.getCollectFrequency();
                Link.setLinkReportInterval("8", mCollectConfig.getReportFrequency() * 60);
                this.mInit = true;
            } catch (Throwable e) {
                MatrixLog.d(TAG, "init exception: " + e.getMessage());
            }
        }
    }

    /**
     * Returns false both when WiFi is off and when the call fails, for example before init while
     * mWifiManager is still null.
     */
    public boolean isWifiEnabled() {
        boolean result = false;
        try {
            if (mWifiManager.isWifiEnabled()) {
                result = true;
            }
        } catch (Exception e) {
            MatrixLog.e(TAG, e.getMessage());
        }
        return result;
    }

    public void removeScanListener(ScanListener scanListener) {
        scanListeners.remove(scanListener);
    }

    public void startCollect() {
        // Does nothing until init has succeeded. The compare-and-set lets only the first of
        // repeated calls start the loops, and clearing pending messages before sending keeps a
        // single copy of each loop queued.
        if (!this.mInit) {
            MatrixLog.e(TAG, "start track but no initialized");
        } else if (this.mStart.compareAndSet(false, true)) {
            this.mDealHandler.removeMessages(MSG_SCAN_CHECK);
            this.mDealHandler.sendEmptyMessage(MSG_SCAN_CHECK);
            this.mDealHandler.removeMessages(MSG_LOCATE_UPLOAD);
            this.mDealHandler.sendEmptyMessage(MSG_LOCATE_UPLOAD);
            MatrixLog.d(TAG, "start wifi collect");
        }
    }

    public void startScan(boolean isImmediately) {
        if (!mInit) {
            MatrixLog.e(TAG, "start scan but no initialized");
            return;
        }

        if (mWifiManager == null){
            MatrixLog.d(TAG, "startScan wifimananger is null");
            return;
        }

        try {
            long now = AppClock.currentTimeMillis();
            // Unforced scans are throttled. With mScanInterval 30000, the scan is skipped if
            // results arrived under 25000 ms ago or this tracker requested a scan under 30000 ms
            // ago.
            if (!isImmediately && (now - mLastWifiUpdateTime < this.mScanInterval - 5000 || now - mLastSelfScanTime < this.mScanInterval)) {
                return;
            }
            MatrixLog.d(TAG, "startWifiScan");
            mWifiManager.startScan();
            // Recorded even if the system declines the scan, because the boolean returned by
            // startScan is ignored.
            mLastSelfScanTime = now;
            DataBoard.getInstance().putData("SCAN_TIME_KEY", now);
        } catch (Throwable e) {
            MatrixLog.d(TAG, "startScan wifi exception: " + e.getMessage());
            monitorWiFiScan("scan", e.getMessage());
        }
    }

    public void stopCollect() {
        // Removing both messages stops the two loops. The init state, receiver and listeners stay
        // in place, so startCollect can resume later.
        if (this.mStart.compareAndSet(true, false)) {
            this.mDealHandler.removeMessages(MSG_SCAN_CHECK);
            this.mDealHandler.removeMessages(MSG_LOCATE_UPLOAD);
            MatrixLog.d(TAG, "stop wifi collect");
        }
    }

    public void stopWifiReceiver() {
        try {
            // If the receiver is not registered this throws, and the exception is only logged.
            MatrixBaseInit.appContext().unregisterReceiver(this.mLastWifiScanTimeBroadcastListener);
        } catch (Exception e) {
            MatrixLog.d(TAG, e.getMessage());
        }
    }

    public void uploadLocateExtData(final String event, final List<ScanResult> wifiResults) {
        // 上报开关
        if (!mCollectConfig.reportSwitchOn()) {
            return;
        }

        ThreadManager.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocateExtendData data = new LocateExtendData(Matrix.getInstance().currentLocation());

                data.wifiInfo = getWifiInfosStrs(wifiResults);
                data.wifiFetchTime = getInstance().getmLastWifiUpdateTime();
                data.event = event;
                data.isWifiEnable = isWifiEnabled();
                data.isWifiScanAlwaysEnable = WiFiUtils.isScanAlwaysAvailable();
                data.manufacturer = Build.MANUFACTURER;
                data.deviceBrand = Build.BRAND;
                data.appForeground = Matrix.getInstance().config().appState();
                data.screenState = SystemUtils.isScreenOn(MatrixBaseInit.appContext()) ? 1 : 2;

                Link.create(CollectReportService.class).reportWiFi(data);
            }
        });

    }

    /**
     * 缓存WIFI特征，无数据时缓存空列表
     */
    private void cacheWifiFeature(List<ScanResult> scanResults){
        // wifi featrue开关
        if (!mCollectConfig.featureSwitchOn()) {
            return;
        }

        // Caching an empty array, rather than skipping, replaces whatever list was cached before.
        if (scanResults == null || scanResults.isEmpty()) {
            MatrixLog.d(TAG, "wifi data is null");
            FeatureManager.getInstance().cacheNewFeature("_wifiList", new String[0], mCollectConfig.getFeatureExpireTime());
            return;
        }
        String[] wifiResults = getWifiInfosStrs(scanResults).toArray(new String[0]);
        FeatureManager.getInstance().cacheNewFeature("_wifiList", wifiResults, mCollectConfig.getFeatureExpireTime());
    }

    private String getActionTypeByEvent(int event) {
        String event1 = "default";
        // Event 1 maps to "arrivePoi", 2 to "fetched", and anything else to "default".
        switch (event) {
            case 1:
                return "arrivePoi";
            case 2:
                return "fetched";
            default:
                return event1;
        }
    }

    private void monitorWiFiScan(String scanType, String errorInfo) {
        ArrayMap<String, Object> extraInfo = new ArrayMap<>();
        extraInfo.put("scanType", scanType);
        extraInfo.put("errorInfo", errorInfo);
        // Each error is reported under iotWiFiScanError with a count of 1, carrying the failed
        // operation ("get" or "scan") and the exception message.
        Matrix.getInstance().monitor("iotWiFiScanError", extraInfo, 1);
    }

    private List<ScanResult> getWifis() {
        List<ScanResult> results = this.mWifiManager.getScanResults();
        // A null or empty system list becomes null, which getWifiInfos turns into an empty list.
        if (results == null || results.isEmpty()) {
            return null;
        }
        // Sorting descending by level puts the strongest signals first (levels are dBm, so −45
        // precedes −70). Truncating afterwards keeps the MAX_WIFI_NUM strongest access points.
        Collections.sort(results, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult p, ScanResult q) {
                return q.level - p.level;
            }
        });
        int resultSize = results.size();
        if (resultSize > this.MAX_WIFI_NUM) {
            return results.subList(0, this.MAX_WIFI_NUM);
        }
        return results;
    }

    private void startWifiReceiver(Context context) {
        // Registered on the application context. A failure is only logged, and init carries on,
        // leaving mLastWifiUpdateTime at 0.
        try {
            IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.getApplicationContext().registerReceiver(this.mLastWifiScanTimeBroadcastListener, intentFilter);
        } catch (Exception e) {
            MatrixLog.d(TAG, e.getMessage());
        }
    }
}
