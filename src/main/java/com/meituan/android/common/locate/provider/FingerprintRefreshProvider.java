/*
 * Limits how often Wi-Fi scans run and, after a successful scan, copies the fresh results into the
 * Wi-Fi fingerprint. refreshFingerprint posts work to FakeMainThread, which decides whether a scan
 * is allowed, may register a scan-results receiver and then starts the scan. The receiver posts
 * back to FakeMainThread, refreshes WifiInfoProvider's results, updates the fingerprint and
 * unregisters itself. lastScanTime and receiverRegistered are read and written only inside these
 * posted runnables. updateScanTime lets scans made elsewhere reset the wait between scans.
 */
package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.LocateReporter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiFingerprintUtil;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * 触发 Wifi 扫描以刷新指纹信息
 */

public class FingerprintRefreshProvider {

    private static volatile FingerprintRefreshProvider instance;
    private Context context;
    private MtWifiManager wifiManager;
    private long lastScanTime;
    /**
     * True from just before the receiver is registered until a scan-results broadcast is handled
     * or startScan fails; while it is true, refresh requests are dropped.
     */
    private boolean receiverRegistered;
    private final BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                LocateLogger.log(" FingerprintRefreshProvider::onReceive Action: intent may null", 3);
                return;
            }
            FakeMainThread.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
                            .getAction())) {
                        boolean isSuccess = intent.getBooleanExtra(
                                WifiManager.EXTRA_RESULTS_UPDATED, false);
                        LocateLogger.log(" FingerprintRefreshProvider::onReceive Action: "
                                + intent.getAction() + " isSuccess：" + isSuccess, 3);
                        if (isSuccess && wifiManager != null) {
                            // Results go into WifiInfoProvider and the fingerprint only while its
                            // self scan is off, which is the same condition under which
                            // refreshFingerprint registers this receiver.
                            if (!WifiInfoProvider.getInstance(FingerprintRefreshProvider.this.context).isSelfScanEnabled()) {
                                wifiManager.getConnectionInfo();
                                // Here context is the onReceive argument, not the field.
                                WifiInfoProvider.getInstance(context).refreshScanResults();
                                //add wifi fingerprint info copy
                                WifiFingerprintUtil.updateFingerprint(WifiInfoProvider.getInstance(context).getScanResults());
                            }
                        }
                        // Any scan-results broadcast, successful or not, ends the wait so that the
                        // next refresh can scan again.
                        unregisterReceiver();
                    }
                }
            });
        }
    };

    private FingerprintRefreshProvider() {
        Context context = AppContextHolder.getContext();
        // With no application context, context and wifiManager stay null and refreshFingerprint
        // returns at its first check.
        if (context == null) {
            return;
        }
        this.context = context;
        this.wifiManager = Privacy.createWifiManager(this.context,"pt-dccdf1d01d403fa2");
    }

    public static FingerprintRefreshProvider getInstance() {
        if (instance == null) {
            synchronized (FingerprintRefreshProvider.class) {
                if (instance == null) {
                    instance = new FingerprintRefreshProvider();
                }
            }
        }
        return instance;
    }

    public void refreshFingerprint() {
        FakeMainThread.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (wifiManager == null) {
                    return;
                }
                //等待扫描结果期间不重复请求扫描
                if(receiverRegistered){
                    return;
                }
                long scanInterval = SystemClock.elapsedRealtime() - lastScanTime;
                long fingerRefreshWifiInterval = LocateReporter.getInstance().getFingerprintWifiRefreshInterval();
                // The configured interval is in seconds but is compared in milliseconds. With an
                // interval of 30, a request 25000 ms after the last scan is skipped and one 30001
                // ms after it goes ahead.
                if (scanInterval <= fingerRefreshWifiInterval * 1000) {
                    LogUtils.log(
                            " FingerprintRefresh::scantime:" + scanInterval
                                    + " fingerprintWifiRefreshInterval:"
                                    + fingerRefreshWifiInterval);
                    return;
                }
                // The receiver is registered only while WifiInfoProvider's self scan is off;
                // otherwise the flag stays false and nothing waits for results.
                if(!WifiInfoProvider.getInstance(context).isSelfScanEnabled()){
                    //动态注册广播
                    receiverRegistered = true;
                    registerReceiver();
                }
                boolean isSuccess = wifiManager.startScan();
                // The wait is measured from this attempt whether or not startScan succeeded.
                lastScanTime = SystemClock.elapsedRealtime();
                if(!isSuccess){
                    // A failed start means no broadcast is coming, so the receiver is dropped now;
                    // this returns at once if none was registered.
                    unregisterReceiver();
                }
                LogUtils.log(" FingerprintRefresh::updateScanTime isSuccess:" + isSuccess);
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanResultReceiver, filter);
    }

    private void unregisterReceiver() {
        // The flag check makes repeated calls harmless, so both the receiver and the failure path
        // can call this.
        if (!receiverRegistered) {
            return;
        }
        receiverRegistered = false;
        if (context != null) {
            context.unregisterReceiver(scanResultReceiver);
        }
    }

    /**
     * isSuccess is only logged; any call restarts the wait as if a scan had just been made.
     */
    public void updateScanTime(boolean isSuccess) {
        FakeMainThread.getInstance().post(new Runnable() {

            @Override
            public void run() {
                lastScanTime = SystemClock.elapsedRealtime();
                LogUtils.log(" FingerprintRefreshProvider::updateScanTime isSuccess:" + isSuccess + " is WifiInfoProvider");
            }
        });
    }
}
