/*
 * Collects Wi-Fi data for the native location code: the connected access point and the latest scan
 * results become MtWifiTower and MtWifiInfo objects, and their native pointers are passed across
 * JNI. One lazily created instance holds a privacy-wrapped Wi-Fi manager built from the shared
 * context. A scan-results broadcast, once a native pointer has been set through setNativePtr,
 * makes onWifiChanged rebuild the scan list and hand it to nativeOnWifiChange. Connected-network
 * info is cached in static fields and re-read at most once per 10 ms.
 */
package com.sankuai.meituan.location.core.provider;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.PermissionManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CharsetUtils;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.core.utils.Reflect;

import java.lang.reflect.Method;
import java.util.List;

public class WifiInfoProvider {

    private static final String TAG = "WifiInfoProvider ";

    /**
     * Handle of the native peer, 0 when none. It is set by setNativePtr and reset by destroy, and
     * onWifiChanged passes it to NativeChecker before any native call.
     */
    private long nativePtr = 0L;

    private boolean forceGetWifi;

    /**
     * Time in SystemClock.elapsedRealtime milliseconds of the last connection-info refresh; with
     * the 10 ms interval below it throttles getConnectionInfo calls across all instances, since
     * both fields are static.
     */
    private static long mLastGetMainWifiTime;
    //获取connectwifiinfo的最小间隔
    private static long mGetConnectedInterval = 10;

    /**
     * Becomes true only when a constructor finishes with a non-null context and nothing thrown;
     * being static, it says nothing about which instance succeeded.
     */
    public static boolean initialized = false;

    /**
     * Last connection info read from the manager, returned unchanged while the throttle interval
     * has not elapsed.
     */
    private static WifiInfo mConnectedInfo;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile WifiInfoProvider mInstance;

    private MtWifiManager mWifiManager;
    private Context mContext;

    public WifiInfoProvider() {
        try {
            mContext = ContextProvider.getContext();
            // With no context the manager stays null: getConnectedWifiInfo and startScan then
            // return null or false, and getScanResults fails inside its try and returns 0.
            if (mContext == null) {
                return;
            }
            mWifiManager = Privacy.createWifiManager(mContext, "pt-c140c5921e4d3392");
            enableWifiAlwaysScan(mWifiManager, mContext);
            initialized = true;
        } catch (Throwable e) {
            // Failures are only logged and reported, so getInstance still returns an instance,
            // possibly without a manager.
            LocateLog.log(3, TAG + "init exception: " + e.getMessage(), true);
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * @param wifiSsid：wifiinfo的ssid的对象
     */
    private static String decodeRightSsid(Object wifiSsid) throws Exception {
        // Returns an empty string both for a null argument and for any decoding failure caught
        // below.
        String SSID = "";
        if (wifiSsid == null) {
            return SSID;
        }

        try {
            // The raw SSID octets are fetched reflectively and decoded with the charset detected
            // over all of them, rather than a fixed charset.
            byte[] ssidBytes = (byte[]) Reflect.invokeMethod(wifiSsid, "getOctets");
            String encode = CharsetUtils.detectEncode(ssidBytes, ssidBytes.length);
            SSID = new String(ssidBytes, encode);
        } catch (Exception err) {
            LocateLog.reportException("WifiInfoProvider", err);
        }
        return SSID;
    }

    private void destroy() {
        nativePtr = 0L;
    }

    /**
     * Reads the global wifi_scan_always_enabled setting through reflection on Settings.Global; any
     * failure, such as a missing setting or an absent method, is reported and swallowed.
     */
    private static void enableWifiAlwaysScan(MtWifiManager wifiManager, Context context) {
        if (wifiManager == null || context == null) {
            return;
        }
        Object settingsObj = context.getContentResolver();
        final Object[] argsIntObj = {settingsObj, "wifi_scan_always_enabled"};
        final Class<?>[] parameterTypes = {ContentResolver.class, String.class};

        try {
            Class rightClass = Class.forName("android.provider.Settings$Global");
            Method method = rightClass.getDeclaredMethod("getInt", parameterTypes);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            Object value = method.invoke(null, argsIntObj);
            // A null result from the reflective call is treated as 0.
            int wifi_scan_always_enabled =
                    value != null ? (int) value : 0;

            if (wifi_scan_always_enabled == 0) {
                method = rightClass.getDeclaredMethod(
                        "putInt", ContentResolver.class, String.class, int.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
            }
        } catch (Throwable ex) {
            LocateLog.reportException("WifiInfoProvider", ex);
        }
    }

    /**
     * Always returns a tower pointer; the BSSID, SSID, RSSI and connected flag are set only when
     * there is connection info with a non-null BSSID, otherwise none of these setters run.
     */
    private long getConnectWifiTower() {
        WifiInfo wifiinfo = getConnectedWifiInfo();
        MtWifiTower mtWifiTower = new MtWifiTower();
        try {
            if (wifiinfo != null && wifiinfo.getBSSID() != null) {
                mtWifiTower.setBssid(wifiinfo.getBSSID());
                mtWifiTower.setSsid(getRightSsid(wifiinfo));
                mtWifiTower.setRssi(wifiinfo.getRssi());
                mtWifiTower.setConnected(true);
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return mtWifiTower.getNativePtr();
    }

    /**
     * Returns null unless the manager exists, Wi-Fi is on, a Wi-Fi connection is reported and
     * coarse or fine location permission is held, checked in that order.
     */
    private WifiInfo getConnectedWifiInfo() {
        if (mWifiManager == null) {
            return null;
        }
        boolean isWifiEnabled = false;
        try {
            isWifiEnabled = mWifiManager.isWifiEnabled();
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        if (!isWifiEnabled) {
            return null;
        }

        if (!PermissionManager.wifiConnected(mContext)) {
            return null;
        }
        if (!PermissionManager.hasCoarseOrFinePermission()) {
            return null;
        }
        try {
            long curTime = SystemClock.elapsedRealtime();
            // Example: a refresh at t=1000 ms stores the time; a call at t=1005 returns the cached
            // object, a call at t=1012 reads again. A null cache always forces a read.
            if (mConnectedInfo != null && curTime - mLastGetMainWifiTime < mGetConnectedInterval) {
                return mConnectedInfo;
            }

            // The time is stored before the Android Q permission check, so without that permission
            // the previous cached value, possibly null, is returned and kept.
            mLastGetMainWifiTime = curTime;
            if (PermissionManager.hasLocationPermissionForAndroidQ(mContext)) {
                //适配Android Q权限
                mConnectedInfo = mWifiManager.getConnectionInfo();
            }
            return mConnectedInfo;
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return null;
    }

    public static WifiInfoProvider getInstance() {
        if (mInstance == null) {
            synchronized (WifiInfoProvider.class) {
                if (mInstance == null) {
                    mInstance = new WifiInfoProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the wifiSsid field reflectively; ScanResult.SSID is used only when that field is null
     * or reflection throws, while a failure inside decodeRightSsid yields an empty string instead.
     */
    private static String getRightSsid(ScanResult scanResult) {
        try {
            Object wifiSsid = Reflect.getObjProperty(scanResult, "wifiSsid");
                if (wifiSsid != null) {
                    return decodeRightSsid(wifiSsid);
                }
        } catch (Exception e) {
            LocateLog.reportException("WifiInfoProvider", e);
        }
        return scanResult.SSID;
    }

    /**
     * Same lookup for the connected network via getWifiSsid, falling back to getSSID only when
     * that call returns null or throws.
     */
    private static String getRightSsid(WifiInfo wifiInfo) {
        try {
            Object wifiSsid = Reflect.invokeMethod(wifiInfo, "getWifiSsid");
                if (wifiSsid != null) {
                    return decodeRightSsid(wifiSsid);
                }
        } catch (Exception e) {
            LocateLog.reportException("WifiInfoProvider", e);
        }
        return wifiInfo.getSSID();
    }

    /**
     * Builds one MtWifiInfo from the current scan list and returns its native pointer, or 0 if
     * anything throws, for example when the manager or list is null.
     */
    private long getScanResults() {
        long nWifiInfoNativePtr = 0L;
        try {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            MtWifiInfo wifiInfo = new MtWifiInfo();
            for (ScanResult scanResult : scanResults) {
                // Entries without a BSSID are skipped, so the result may hold fewer towers than
                // the scan list.
                if (scanResult.BSSID == null) continue;
                MtWifiTower mtWifiTower = new MtWifiTower();
                mtWifiTower.setBssid(scanResult.BSSID);
                mtWifiTower.setSsid(getRightSsid(scanResult));
                mtWifiTower.setRssi(scanResult.level);
                mtWifiTower.setTimestamp(scanResult.timestamp);
                mtWifiTower.setConnected(false);
                // Each scan entry is recorded as not connected; the connected network comes only
                // from getConnectWifiTower.
                wifiInfo.addWifiTower(mtWifiTower.getNativePtr());
            }
            nWifiInfoNativePtr = wifiInfo.getNativePtr();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return nWifiInfoNativePtr;
    }

    /**
     * Must be called with a valid native handle before scan broadcasts reach native code.
     */
    public void setNativePtr(long ptr) {
        nativePtr = ptr;
    }

    /**
     * Does nothing unless NativeChecker accepts the current handle; otherwise passes the
     * broadcast's updated flag and the freshly built scan pointer, which may be 0, to native code.
     */
    private void onWifiChanged(boolean isSuccess) {
        if (!NativeChecker.check(nativePtr, "WifiInfoProvider#onWifiChanged")) {
            return;
        }
        long scanResults = getScanResults();
        nativeOnWifiChange(isSuccess, scanResults);
    }

    /**
     * 注册wifi变化的监听
     */
    private void startReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The permission argument limits delivery to broadcasters holding ACCESS_WIFI_STATE; the
        // null handler runs onReceive on the main thread.
        mContext.registerReceiver(
                mWifiResultBroadcastReceiver,
                intentFilter,
                "android.permission.ACCESS_WIFI_STATE",
                null);
    }

    /**
     * 开始扫描wifi
     */
    private boolean startScan() {

        if (mWifiManager == null) {
            return false;
        }
    boolean flag =false;

        try {
            // Returns false when the manager throws, just as when the scan request is refused.
            flag= mWifiManager.startScan();
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }

        return flag;

    }

    /**
     * unreg wifi info 监听
     */
    private void stopReceiver() {
        try {
            if (mContext != null) {
                // Unregistering a receiver that is not registered throws; that case is caught and
                // reported.
                mContext.unregisterReceiver(mWifiResultBroadcastReceiver);
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * 监听wifi信号变化
     */
    private final BroadcastReceiver mWifiResultBroadcastReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Intents without an action are ignored; Wi-Fi state changes are only
                        // logged.
                        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                            return;
                        }
                        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                            LocateLog.log(3, TAG + " [wifi] state change :" + intent.getAction());
                        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                            boolean resultsUpdated =
                                    intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                            // Scan broadcasts whose results were not updated are forwarded only
                            // when forceGetWifi is set, and then with false as the success flag.
                            if (resultsUpdated || (forceGetWifi)) {
                                onWifiChanged(resultsUpdated);
                            }
                        }
                    } catch (Exception e) {
                        LocateLog.reportException(getClass().getName(), e);
                    }
                }
            };

    private native void nativeOnWifiChange(boolean succ, long nativeWifiInfo);

    private native void nativeOnReceived(int scanCode, boolean onFull);

    private native MtWifiInfo nativeGetWifiInfo();

    /**
     * Returns whatever native code supplies, or null after any Throwable, including a missing
     * native method, is logged and reported.
     */
    public MtWifiInfo getMtWifiInfo() {
        try {
            MtWifiInfo wifiInfo = nativeGetWifiInfo();
            return wifiInfo;
        } catch (Throwable e) {
            LocateLog.log(Log.ERROR, "MtWifiInfo.getMtWifiInfo error: " + e.getMessage() + "\n" + Log.getStackTraceString(e), true);
            LocateLog.reportException(getClass().getName(), e);
        }
        return null;
    }
}
