/*
 * Delivers Wi-Fi scan results to a WifiScanCallback, either straight from the system's last cached
 * results or after asking the system to start a fresh scan. scan picks the path using two throttle
 * timestamps shared by every instance. On the fresh-scan path it stores the callback, registers
 * wifiScanResultListener and schedules a fallback on the UI thread. Whichever comes first, the
 * scan-results broadcast or the fallback after scanResultWaitSeconds, reads results through
 * getWifiInfos, reports them, and clears the stored callback and the receiver.
 */
package com.meituan.banma.base.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.log.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BmWifiScanModel {

    /**
     * Error codes are negative and the two success codes are 0 and 1; scan and
     * updateAndRemoveScanCallback treat any code other than those two as an error.
     */
    public static final int RESULT_CODE_GET_WIFI_MANAGER_NULL = -103;

    public static final int RESULT_CODE_TRIGGER_SCAN_EXCEPTION = -101;

    public static final int RESULT_CODE_GET_SCAN_RESULT_EXCEPTION = -102;

    public static final int RESULT_CODE_SUCCESS_SCAN = 1;

    public static final int RESULT_CODE_SUCCESS_CACHE = 0;

    /**
     * scan compares the mode only against READ_CACHE, so any other value, not just TRIGGER_SCAN,
     * asks for a fresh scan when the throttles allow it.
     */
    public static final int READ_CACHE = 0;

    public static final int TRIGGER_SCAN = 1;

    private static final String TAG = "BmWifiScanModel";

    public static int DEFAULT_SCAN_INTERVAL = 25;

    /**
     * Both timestamps are static and measured in SystemClock.elapsedRealtime milliseconds, so the
     * throttle is shared by all instances. Both start at 0, so on a device that has been up longer
     * than the interval the first call triggers a scan.
     */
    private static long lastSelfScanTime = 0;

    /**
     * Set only when the scan-results broadcast arrives, which needs the receiver registered, so it
     * moves only while a triggered scan is waiting.
     */
    private static long lastWifiUpdateTime = 0;

    /**
     * Margin in milliseconds: a broadcast update blocks new scans for 5 s less than the interval,
     * so that check clears earlier than the self-scan check.
     */
    private static final long WIFI_CHECK_INTERVAL = 5 * 1000;

    private String mToken;
    /**
     * Minimum seconds between triggered scans; scan multiplies it by 1000 to compare it with
     * elapsed milliseconds.
     */
    private long mScanInterval;
    /**
     * Callback of the pending triggered scan; non-null only from a successful startScan until the
     * first of broadcast or timeout reports.
     */
    private WifiScanCallback callback;
    /**
     * Created lazily by getWifiManager with mToken and reused; if creation returns null it stays
     * null and is tried again on the next call.
     */
    private MtWifiManager wifiManager = null;
    /**
     * A single receiver instance, so startWifiReceiver and removeWifiReceiver register and
     * unregister the same object.
     */
    private wifiScanResultListener mLastWifiScanTimeBroadcastListener = new wifiScanResultListener();

    public BmWifiScanModel(String token, long scanInterval) {
        mToken = token;
        mScanInterval = scanInterval;
    }

    private Context getApplicationContext() {
        return CommonAgent.getApplication().getApplicationContext();
    }

    /**
     * isTiggerWork only picks the success code: true gives RESULT_CODE_SUCCESS_SCAN and false
     * gives RESULT_CODE_SUCCESS_CACHE, and both read the same getScanResults. A null or empty list
     * still counts as success.
     */
    private Pair<Integer, List<ScanResult>> getWifiInfos(boolean isTiggerWork) {
        int code = isTiggerWork ? RESULT_CODE_SUCCESS_SCAN : RESULT_CODE_SUCCESS_CACHE;
        List<ScanResult> results = null;
        MtWifiManager wifiManager = getWifiManager();

        if (wifiManager == null) {
            return new Pair<>(RESULT_CODE_GET_WIFI_MANAGER_NULL, results);
        }

        try {
            results = wifiManager.getScanResults();
            if (results != null && !results.isEmpty()) {
                // Sorts the returned list in place, strongest level first: for levels -40 and -70,
                // compare(-40, -70) = -70 - (-40) = -30, so -40 comes first.
                Collections.sort(results, new Comparator<ScanResult>() {
                    //降序排列 加负号改正序
                    @Override
                    public int compare(ScanResult o1, ScanResult o2) {
                        return o2.level - o1.level;
                    }
                });
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, ex);
            // The pair then carries this code with whatever list was read before the throw, which
            // may be null or not fully sorted.
            code = RESULT_CODE_GET_SCAN_RESULT_EXCEPTION;
        }

        return new Pair<>(code, results);
    }

    private MtWifiManager getWifiManager() {
        if (wifiManager == null) {
            wifiManager = Privacy.createWifiManager(getApplicationContext(), mToken);
        }
        return wifiManager;
    }

    private void removeWifiReceiver() {
        try {
            // Unregistering a receiver that is not registered throws; catching it keeps a repeated
            // cleanup from propagating an exception.
            getApplicationContext().unregisterReceiver(mLastWifiScanTimeBroadcastListener);
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
    }

    private void startWifiReceiver() {
        try {
            IntentFilter mFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            getApplicationContext().registerReceiver(mLastWifiScanTimeBroadcastListener, mFilter);
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
    }

    /**
     * Returns at once when no callback is pending. Otherwise it reports the current results, then
     * clears the callback and unregisters the receiver, so the second of broadcast and timeout
     * does nothing unless a newer scan is pending.
     */
    private void updateAndRemoveScanCallback(boolean isTriggerWork) {
        if (callback != null) {
            Pair<Integer, List<ScanResult>> pair = getWifiInfos(isTriggerWork);
            if (pair.first != RESULT_CODE_SUCCESS_CACHE && pair.first != RESULT_CODE_SUCCESS_SCAN) {
                callback.onError(pair.first);
            } else {
                callback.onSuccess(pair.first, pair.second);
            }

            callback = null;
            removeWifiReceiver();
        }
    }

    public void scan(int scanMode, final int scanResultWaitSeconds, WifiScanCallback callback) {
        long nowTime = SystemClock.elapsedRealtime();
        if (scanMode != READ_CACHE) {
            // Both throttles must pass. With mScanInterval 25, the last broadcast must be at least
            // 20000 ms old and the last self-triggered scan at least 25000 ms old; otherwise
            // control falls through to the cached read below.
            if (nowTime - lastWifiUpdateTime >= mScanInterval * 1000 - WIFI_CHECK_INTERVAL
                    && nowTime - lastSelfScanTime >= mScanInterval * 1000) {
                MtWifiManager wifiManager = getWifiManager();
                if (wifiManager == null) {
                    callback.onError(RESULT_CODE_GET_WIFI_MANAGER_NULL);
                    return;
                }

                try {
                    wifiManager.startScan();
                    // Recorded only after startScan returns without throwing, so a failed trigger
                    // does not hold back the next attempt.
                    lastSelfScanTime = SystemClock.elapsedRealtime();
                } catch (Exception ex) {
                    LogUtils.e(TAG, "startScan wifi exception: " + ex.getMessage());
                    callback.onError(RESULT_CODE_TRIGGER_SCAN_EXCEPTION);
                    return;
                }
                // Stored only after the scan has started; the error paths above answer the caller
                // directly and return.
                this.callback = callback;

                startWifiReceiver();
                // Fallback for when no broadcast arrives within scanResultWaitSeconds: reports the
                // cached results with RESULT_CODE_SUCCESS_CACHE and unregisters the receiver.
                ThreadManager.executeOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateAndRemoveScanCallback(false);
                        } catch (Exception e) {
                            LogUtils.e(TAG, e);
                        }
                    }

                }, scanResultWaitSeconds * 1000);

                return;
            }
        }

        // Read-cache mode, or a trigger held back by the throttles, answers synchronously from the
        // last system results.
        Pair<Integer, List<ScanResult>> pair = getWifiInfos(false);

        if (pair.first != RESULT_CODE_SUCCESS_CACHE && pair.first != RESULT_CODE_SUCCESS_SCAN) {
            callback.onError(pair.first);
        } else {
            callback.onSuccess(pair.first, pair.second);
        }
    }

    /**
     * Non-static inner class: onReceive calls the enclosing model's updateAndRemoveScanCallback
     * and writes the shared lastWifiUpdateTime.
     */
    public class wifiScanResultListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                LogUtils.d(TAG, "intent or its action is null");
                return;
            }

            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                LogUtils.d(TAG, "wifi scan result available new");
                // A recent update here lets the next scan call skip triggering and read the cache
                // instead.
                lastWifiUpdateTime = SystemClock.elapsedRealtime();
                updateAndRemoveScanCallback(true);
            }
        }
    }
}
