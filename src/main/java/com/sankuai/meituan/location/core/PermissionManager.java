/*
 * Answers permission and device-state questions for the location core: whether a privacy token may
 * locate once or continuously, which Android location permissions are granted, and whether
 * Bluetooth, Wi-Fi, Wi-Fi scanning and the system location providers are on. Each check takes its
 * Context from ContextProvider or from a passed Context. It falls back to a negative or error
 * result when the context is absent or a call throws, logging through LocateLog. The Bluetooth
 * adapter, Wi-Fi manager and MAC string are static caches, filled lazily on first success and
 * shared by all calls. Token checks flow from checkPrivacyTokenPermission through
 * checkTokenPermission into a PrivacyPermission, which config then adjusts before it is flattened
 * into an int array.
 */
package com.sankuai.meituan.location.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.PermissionService;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.config.LruCache2;
import com.meituan.android.privacy.interfaces.config.PathUtils;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.location.core.intercept.ConfigIntercept;
import com.sankuai.meituan.location.core.lifecycle.LocateLifecycleControl;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.ApplicationInfo;

import java.lang.reflect.Method;

public class PermissionManager {
        /**
         * apiAuthorization codes for MTLogEntry; of these, only AUTHORIZATION_NO_PER is written by
         * this class.
         */
        public static final String AUTHORIZATION_CACHE = "2";
        public static final String AUTHORIZATION_NO_PER = "1";
        public static final String AUTHORIZATION_ONLY_CACHE = "3";
        public static final String AUTHORIZATION_PASS = "0";
        /**
         * Bluetooth status codes. checkBluetoothStatus returns the matching literals 0, -2, 1 and
         * 2 rather than these names.
         */
        private static final int BLUETOOTH_IS_CLOSE = 0;
        private static final int GET_BLUETOOTH_STATUS_FAILED = -2;
        private static final int HAVE_BLUETOOTH_SCAN_PERMISSION = 1;
        /**
         * Privacy token passed to every Privacy factory call here, for Bluetooth, location and
         * Wi-Fi access.
         */
        private static final String LOCATE_TOKEN = "pt-c140c5921e4d3392";
        private static final int NO_BLUETOOTH_API = -1;
        private static final int NO_BLUETOOTH_SCAN_PERMISSION = 2;
        private static final String PERM_COARSE_LOCATION = "ACCESS_COARSE_LOCATION;";
        private static final String PERM_FINE_LOCATION = "ACCESS_FINE_LOCATION;";
        private static final String TAG = "PermissionManager ";
        private static final String[] COARSE_PERMS = {"android.permission.ACCESS_COARSE_LOCATION"};
        private static final String[] FINE_PERMS = {"android.permission.ACCESS_FINE_LOCATION"};
        private static final String[] BACKGROUND_PERMS = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
        /**
         * Created lazily and kept for the process. Null means creation has not yet succeeded, and
         * the next use will try again.
         */
        private static MtBluetoothAdapter mBluetoothAdapter = null;
        /**
         * Cached MAC string; it stays empty until getSmacbssid fetches a value.
         */
        private static String smacbssid = "";
        private static MtWifiManager wifiManager = null;

        /**
         * Creates the Bluetooth adapter on the first call and reuses it afterwards. A failed
         * creation is logged and returns -2, and the next call tries again. Otherwise it returns 0
         * when Bluetooth is off, 1 when it is on and coarse or fine location is granted, and 2
         * when it is on without either; for example, Bluetooth enabled with only coarse granted
         * gives 1.
         */
        public static int checkBluetoothStatus() {
                if (ContextProvider.getContext() == null) {
                        return -2;
                }
                if (mBluetoothAdapter == null) {
                        try {
                                mBluetoothAdapter = Privacy.createBluetoothAdapter(LOCATE_TOKEN);
                        } catch (Throwable e) {
                                LocateLog.log(3, "PermissionManager get bluetoothAdapter error: " + e.getLocalizedMessage(), true);
                                LocateLog.reportException("PermissionManager", e);
                        }
                }
                MtBluetoothAdapter bluetoothAdapter = mBluetoothAdapter;
                if (bluetoothAdapter == null) {
                        return -2;
                }
                return bluetoothAdapter.isEnabled() ? hasCoarseOrFinePermission() ? 1 : 2 : 0;
        }

        /**
         * Returns a string naming each disabled provider: GPS off with network on gives gps;, and
         * both on gives an empty string. An absent context, a null manager or any exception gives
         * a fixed message instead.
         */
        public static String checkLocationServiceStatus() {
                Context context = ContextProvider.getContext();
                if (context == null) {
                        return "context is null";
                }
                try {
                        StringBuffer result = new StringBuffer();
                        PrivacyLocationManager locationDef = Privacy.createLocationManager(context, LOCATE_TOKEN);
                        if (locationDef == null) {
                                return "locationmanager is null";
                        }
                        // The cast is inside the try, so a manager of another type ends in the
                        // exception result.
                        PrivacyLocationManagerDef locationManager = (PrivacyLocationManagerDef) locationDef;
                        if (!locationManager.isProviderEnabled("gps")) {
                                result.append("gps;");
                        }
                        if (!locationManager.isProviderEnabled("network")) {
                                result.append("network;");
                        }
                        return result.toString();
                } catch (Throwable e) {
                        LocateLog.log(3, "PermissionManager checkLocationServiceStatus exception: " + e.getMessage(), true);
                        LocateLog.reportException("PermissionManager", e);
                        return "exception";
                }
        }

        /**
         * Returns false when no context is available; otherwise LocationUtils decides whether the
         * permissions are granted.
         */
        private static boolean checkPermissions(String[] permissions) {
                Context context = ContextProvider.getContext();
                if (context == null) {
                        return false;
                }
                return LocationUtils.checkPermissions(context, permissions);
        }

        /**
         * Maps locateType 0 to the once permission and any other value to continuous, then
         * flattens the result into six ints. Config is read only when the token is granted, and a
         * registered interceptor may first replace it for that token. For example, a token without
         * permission yields [-1, 1, 0, -1, -1, -1], because enableOnBackground defaults to true
         * and cacheTime to 0.
         */
        public static int[] checkPrivacyTokenPermission(String token, int locateType) {
                String privacyToken = locateType == 0 ? "Locate.once" : "Locate.continuous";
                int i = -1;
                PrivacyPermission permission = checkTokenPermission(token, privacyToken);
                if (permission.hasPermission) {
                        LruCache2 cacheConfig = PathUtils.getConfig();
                        ConfigIntercept.PrivacyPolicyInterceptor policyIntercept = ConfigIntercept.getPrivacyPolicyInterceptor();
                        if (policyIntercept != null) {
                                cacheConfig = policyIntercept.intercept(cacheConfig, token);
                        }
                        permission.treatConfig(cacheConfig);
                }
                // Flags are 1 for true and -1 for false; index 2 holds the cache time
                int[] iArr = new int[6];
                iArr[0] = permission.hasPermission ? 1 : -1;
                iArr[1] = permission.enableOnBackground ? 1 : -1;
                iArr[2] = permission.cacheTime;
                iArr[3] = permission.onlyCache ? 1 : -1;
                iArr[4] = permission.enableFirstPass ? 1 : -1;
                // Index 5 is 1 only when checkTokenPermission downgraded a continuous request to
                // once permission.
                if (permission.downgrade) {
                        i = 1;
                }
                iArr[5] = i;
                return iArr;
        }

        /**
         * Resolves token permission through the privacy PermissionGuard. An absent context or a
         * null guard returns the default PrivacyPermission, which holds no permission, after
         * logging why. A first check result above zero grants; otherwise the fallbacks below are
         * tried. Denials are logged with apiAuthorization set to AUTHORIZATION_NO_PER, except when
         * the context is absent.
         */
        private static PrivacyPermission checkTokenPermission(String token, String permission) {
                boolean granted = true;
                MTLogEntry logEntry = new MTLogEntry();
                Context context = ContextProvider.getContext();
                PrivacyPermission privacyPermission = new PrivacyPermission();
                if (context == null) {
                        logEntry.desc = "context is null";
                        reportPrivacyLog(logEntry);
                        return privacyPermission;
                }
                logEntry.token = token;
                logEntry.permission = permission;
                // Recorded so the log shows whether the check ran while the app was in the
                // background.
                logEntry.isBackground = LocateLifecycleControl.isBackground();
                PermissionService permissionGuard = Privacy.createPermissionGuard();
                if (permissionGuard != null) {
                        int matchPermission = permissionGuard.checkPermission(context, permission, token);
                        if (matchPermission <= 0) {
                                // For continuous requests, a coarse continuous grant counts as
                                // full permission when aboveTargetS is true. Failing that, a once
                                // or coarse-once grant gives permission with downgrade set, so the
                                // caller learns it may only locate once.
                                if ("Locate.continuous".equals(permission)) {
                                        if (ApplicationInfo.aboveTargetS() && permissionGuard.checkPermission(context, "Locate.continuous.coarse", token) > 0) {
                                                privacyPermission.hasPermission = true;
                                                return privacyPermission;
                                        } else if (permissionGuard.checkPermission(context, "Locate.once", token) > 0 || permissionGuard.checkPermission(context, "Locate.once.coarse", token) > 0) {
                                                logEntry.hasPermission = false;
                                                logEntry.apiAuthorization = AUTHORIZATION_NO_PER;
                                                logEntry.desc = "token has no continuous permission, but have once permission, downgrade";
                                                reportPrivacyLog(logEntry);
                                                privacyPermission.hasPermission = true;
                                                privacyPermission.downgrade = true;
                                                return privacyPermission;
                                        }
                                } else if (ApplicationInfo.aboveTargetS() && permissionGuard.checkPermission(context, "Locate.once.coarse", token) > 0) {
                                        privacyPermission.hasPermission = true;
                                        return privacyPermission;
                                }
                                // Reached when no fallback applied. Execution continues below,
                                // where the non-positive result becomes a denial.
                                logEntry.hasPermission = false;
                                logEntry.apiAuthorization = AUTHORIZATION_NO_PER;
                                logEntry.desc = "token has no permission(" + permission + ")";
                                reportPrivacyLog(logEntry);
                        }
                        // At this point hasPermission equals matchPermission > 0: a result of 1
                        // grants, while 0 or any negative value denies.
                        if (matchPermission <= 0) {
                                granted = false;
                        }
                        privacyPermission.hasPermission = granted;
                        return privacyPermission;
                }
                // With no guard, the default PrivacyPermission is returned, so the token is
                // treated as denied.
                logEntry.apiAuthorization = AUTHORIZATION_NO_PER;
                logEntry.desc = "permission guard is null";
                reportPrivacyLog(logEntry);
                return privacyPermission;
        }

        /**
         * Reads the global setting wifi_scan_always_enabled by calling Settings.Global.getInt
         * through reflection, on a null target because the method is static. Returns the stored
         * value, or -1 when there is no context or any step fails. A setting that does not exist
         * also gives -1, because getInt reports it by throwing.
         */
        public static int checkWifiScanStatus() {
                Context context = ContextProvider.getContext();
                if (context == null) {
                        return -1;
                }
                try {
                        Object[] args = {context.getContentResolver(), "wifi_scan_always_enabled"};
                        Class<?>[] argsTypes = {ContentResolver.class, String.class};
                        try {
                                Method method = Class.forName("android.provider.Settings$Global").getDeclaredMethod("getInt", argsTypes);
                                if (!method.isAccessible()) {
                                        method.setAccessible(true);
                                }
                                return (Integer) method.invoke(null, args);
                        } catch (Throwable e) {
                                LocateLog.log(3, "PermissionManager enableWifiAlwaysScan invoke error: " + e.getMessage(), true);
                                LocateLog.reportException("PermissionManager", e);
                                return -1;
                        }
                } catch (Throwable e) {
                        LocateLog.reportException("PermissionManager", e);
                        return -1;
                }
        }

        /**
         * Fetches the MAC address only while the cached value is empty or null, so a null result
         * is retried on the next call. Null is returned as the literal text null, not as a null
         * reference.
         */
        public static String getSmacbssid() {
                if (TextUtils.isEmpty(smacbssid) && getWifiManager() != null) {
                        smacbssid = getWifiManager().getMacAddress();
                }
                String str = smacbssid;
                if (str == null) {
                        return "null";
                }
                return str;
        }

        /**
         * Builds the Wi-Fi manager on first use and caches it. With no context or a null result,
         * it returns null without caching, so later calls try again.
         */
        private static MtWifiManager getWifiManager() {
                if (wifiManager == null) {
                        Context context = ContextProvider.getContext();
                        if (context == null) {
                                return null;
                        }
                        wifiManager = Privacy.createWifiManager(context, LOCATE_TOKEN);
                        if (wifiManager == null) {
                                LocateLog.log(3, "PermissionManager WifiManager is null");
                                return null;
                        }
                }
                return wifiManager;
        }

        public static boolean hasBackgroundPermission() {
                return checkPermissions(BACKGROUND_PERMS);
        }

        /**
         * True only when coarse is granted and fine is not: coarse alone gives true, while both
         * granted gives false.
         */
        public static boolean hasCoarseButFinePermission() {
                boolean fineP = hasFinePermission();
                boolean coarseP = hasCoarsePermission();
                return !fineP && coarseP;
        }

        public static boolean hasCoarseOrFinePermission() {
                boolean fineP = hasFinePermission();
                boolean coarseP = hasCoarsePermission();
                return fineP || coarseP;
        }

        public static boolean hasCoarsePermission() {
                return checkPermissions(COARSE_PERMS);
        }

        public static boolean hasFinePermission() {
                return checkPermissions(FINE_PERMS);
        }

        /**
         * The passed context decides only the null result and the target SDK; the permissions
         * themselves are checked against ContextProvider's context. Apps targeting API 29 or
         * higher need fine permission, while lower targets accept fine or coarse.
         */
        public static boolean hasLocationPermissionForAndroidQ(Context context) {
                if (context == null) {
                        return false;
                }
                if (!isTargetQ(context)) {
                        return hasFinePermission() || hasCoarsePermission();
                }
                return hasFinePermission();
        }

        /**
         * True when either the gps or the network provider is enabled; an absent context, a null
         * manager or any exception gives false.
         */
        public static boolean isLocationServiceStart() {
                Context context = ContextProvider.getContext();
                if (context == null) {
                        return false;
                }
                try {
                        PrivacyLocationManager location = Privacy.createLocationManager(context, LOCATE_TOKEN);
                        if (location == null) {
                                LocateLog.log(3, "PermissionManager checkLocationServiceStatus location is null!");
                                return false;
                        }
                        PrivacyLocationManagerDef pLocation = (PrivacyLocationManagerDef) location;
                        if (pLocation.isProviderEnabled("gps") || pLocation.isProviderEnabled("network")) {
                                return true;
                        }
                        LocateLog.log(3, "Location service is closed");
                        return false;
                } catch (Throwable e) {
                        LocateLog.log(3, "PermissionManager checkLocationServiceStatus exception: " + e.getMessage(), true);
                        LocateLog.reportException("PermissionManager", e);
                        return false;
                }
        }

        private static boolean isTargetQ(@NonNull Context context) {
                // 29 is the API level of Android 10, so this is true for apps targeting Android 10
                // or later.
                return context.getApplicationInfo().targetSdkVersion >= 29;
        }

        /**
         * Writes the entry's toString, prefixed with java, to LocateLog at level 3.
         */
        public static void reportPrivacyLog(MTLogEntry logEntry) {
                LocateLog.log(3, "PermissionManager reportPrivacyLog: java" + logEntry.toString());
        }

        /**
         * Uses the connectivity system service. A failure getting the service or the active
         * network is reported and gives false. Type 1 is ConnectivityManager.TYPE_WIFI, so only an
         * active Wi-Fi network counts.
         */
        public static boolean wifiConnected(Context context) {
                if (context == null) {
                        return false;
                }
                ConnectivityManager cm = null;
                try {
                        cm = (ConnectivityManager) context.getSystemService("connectivity");
                } catch (Throwable e) {
                        LocateLog.reportException("PermissionManager", e);
                }
                if (cm == null) {
                        return false;
                }
                NetworkInfo info = null;
                try {
                        info = cm.getActiveNetworkInfo();
                } catch (Throwable e) {
                        LocateLog.reportException("PermissionManager", e);
                }
                return info != null && info.getType() == 1;
        }

        /**
         * Treats Wi-Fi as usable when the radio is on or, failing that, when scanning is always
         * available with the radio off. An exception in either query counts as false for that
         * query.
         */
        public static boolean wifiEnabled() {
                MtWifiManager wifi = getWifiManager();
                if (wifi == null) {
                        LocateLog.log(3, "PermissionManager WifiManager is null");
                        return false;
                }
                boolean enabled = false;
                try {
                        enabled = getWifiManager().isWifiEnabled();
                } catch (Throwable e) {
                        LocateLog.reportException("PermissionManager", e);
                }
                if (!enabled) {
                        try {
                                enabled = getWifiManager().isScanAlwaysAvailable();
                        } catch (Throwable e) {
                                LocateLog.log(3, "PermissionManager get wifiEnabled exception: " + e.getMessage(), true);
                                LocateLog.reportException("PermissionManager", e);
                        }
                }
                return enabled;
        }

        /**
         * Result of a token check, read directly by checkPrivacyTokenPermission. Until treatConfig
         * overwrites them, the defaults mean denied, allowed in background, cache time 0, not
         * cache-only and no first pass.
         */
        public static class PrivacyPermission {
                boolean downgrade = false;
                boolean hasPermission = false;
                boolean enableOnBackground = true;
                int cacheTime = 0;
                boolean onlyCache = false;
                boolean enableFirstPass = false;

                /**
                 * A null config leaves every default in place. Otherwise four fields are
                 * overwritten, with the cache time cast to int, while downgrade and hasPermission
                 * are never touched here.
                 */
                public void treatConfig(LruCache2 config) {
                        if (config != null) {
                                this.enableOnBackground = config.enableOnBackground();
                                this.cacheTime = (int) config.getCacheTime();
                                this.onlyCache = config.onlyCache();
                                this.enableFirstPass = config.enableFirstPass();
                        }
                }
        }
}
