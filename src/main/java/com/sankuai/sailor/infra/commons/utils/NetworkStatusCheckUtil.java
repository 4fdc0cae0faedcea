/*
 * Network diagnostics and shortcut helpers for Android. The synchronous checks read the active
 * network's capabilities, its link properties and the system and Java proxy settings.
 * probeInternetReachability sends HEAD requests through the shared OkHttp client using
 * HeadRequestSubscriber and OnErrorReturnFalse. listenMobileSignalLevel reports a one-shot
 * cellular level to a listener, with a 10-second timeout on the main Handler. The other methods
 * open settings screens or an email chooser, falling back to another screen or a translated toast.
 * Shared static state is the i18n client, the HTTP client, the main-thread Handler and the single
 * pending signal timeout; most checks swallow exceptions and return a fixed fallback.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络相关的工具方法，包含：
 * 1. 网络状态检测
 * 2. 信号强度检测
 * 3. 打开网络设置页面
 * 4. 发送邮件
 */
public final class NetworkStatusCheckUtil {

    /**
     * Built once when the class is first loaded, from the project and namespace IDs in
     * ServiceProvider's i18n config. Every toast and chooser title below looks up its text here by
     * key and passes an English default.
     */
    public static final TextPackageManager i18nClient = I18nFacade.getProductClient(ServiceProvider.getI18nConfig().projectId, ServiceProvider.getI18nConfig().namespaceId);

    // 用于探测互联网连通性的地址
    public static final String[] probeUrls = {
            "https://www.google.com",
            "https://www.cloudflare.com",
            "https://www.apple.com"
    };

    // 缓存 OkHttp 客户端 + 缓存主线程 Handler
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build();
    /**
     * Timeout callbacks for the signal listener run on the main thread, as its registration does.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 检测设备是否能访问互联网
     */
    public static Observable<Boolean> probeInternetReachability() {
        // Each URL becomes a HEAD request whose error is turned into false, so one failing probe
        // cannot end the whole stream. Each request blocks, and the inner observables are
        // subscribed on the same io thread, so the probes run one after another and count waits
        // for all of them. With results false, true, false the count is 1 and the map yields true;
        // three false results yield false. The single Boolean is delivered on the main thread.
        return Observable.from(probeUrls) // 发射多个探测地址
                .flatMap(url ->
                        Observable.create(new HeadRequestSubscriber((String) url))
                                .onErrorReturn(new OnErrorReturnFalse())) // 每个请求独立错误处理
                // 任一地址可达即视为可访问互联网
                .filter(reachable -> (Boolean) reachable)
                .count()
                .map(count -> (Integer) count > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shared by every call of listenMobileSignalLevel and used only on the main thread. It holds
     * the timeout Runnable most recently posted, which both the phone callback and the next call
     * remove from mainHandler.
     */
    public static Runnable signalTimeoutTask;

    /**
     * 获取移动数据信号强度
     */
    public static void listenMobileSignalLevel(Context context, SignalStrengthListener listener) {
        // Registration runs on the main thread, as the phone listener needs the Looper of the
        // thread that builds it; the listener is called there on every path.
        ThreadUtils2.runOnMainThread(() -> {
            // Any exception here is caught below and reported as -1, including a null telephony
            // service or a failed listen call.
            try {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Without a ready SIM, no reading is attempted: the listener gets -1 at once and
                // no timeout is posted.
                if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    listener.onSignalStrengthChanged(-1);
                    return;
                }
                // One-shot listener: the first signal reading cancels the timeout, is passed on as
                // a level, and unregisters the listener, so later strength changes are not
                // reported.
                PhoneStateListener phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        // Removes whatever task the field holds at this moment, so the -1 timeout
                        // does not fire after a real reading.
                        mainHandler.removeCallbacks(signalTimeoutTask);
                        // getLevel gives a bar count from 0 to 4, the same range that
                        // getWifiSignalLevel returns.
                        int level = signalStrength.getLevel();
                        listener.onSignalStrengthChanged(level);
                        tm.listen(this, LISTEN_NONE);
                        SailorUtils.logWarnWithTagCopy("NetworkStatusCheckUtil", "mobileSignalLevel=" + level);
                    }
                };
                // Starts signal reports; the callback above is the only way a real level reaches
                // the listener.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                // Remove before posting so repeated calls keep a single pending timeout, for the
                // latest call's listener, and restart the 10 s window.
                mainHandler.removeCallbacks(signalTimeoutTask);
                // Runs only if no reading arrived in time. It reports -1 and unregisters the phone
                // listener, so a late reading cannot call the listener a second time.
                signalTimeoutTask = () -> {
                    listener.onSignalStrengthChanged(-1);
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                };
                // 10000 ms gives the 10-second window: a reading at 3 s removes this task, while
                // no reading by 10 s lets it run.
                mainHandler.postDelayed(signalTimeoutTask, 10000);
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "getMobileSignalLevel", e, e);
                // A failure still reaches the caller, as -1.
                listener.onSignalStrengthChanged(-1);
            }
        });
    }

    /**
     * Receives a level from 0 to 4, or -1 when there is no ready SIM, no reading within the
     * timeout, or an error; listenMobileSignalLevel calls it on the main thread.
     */
    public interface SignalStrengthListener {
        void onSignalStrengthChanged(int strength);
    }

    /**
     * 获取 WiFi 信号强度
     *
     * @return 0~4，失败返回 -1
     */
    public static int getWifiSignalLevel(Context context) {
        // Returns -1 both when there is no connection info and when any call throws, for example
        // on a null WifiManager.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return -1;
            }
            // calculateSignalLevel splits the RSSI in dBm into 5 buckets, giving 0 to 4; a very
            // weak signal maps to 0 and a strong one to 4.
            return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "getWifiSignalLevel", e, e);
            return -1;
        }
    }

    /**
     * 打开网络限制设置页
     */
    public static void openNetworkRestrictSettings(Context context) {
        String pkgName = context.getPackageName();
        // Lowercased so the switch matches regardless of case; a null manufacturer becomes the
        // empty string and takes the default branch.
        String manu = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
        SailorUtils.logWarnWithTagCopy("NetworkStatusCheckUtil", "gotoNetworkRestrictPage, manu=" + manu);
        try {
            Intent intent;
            // Some manufacturers get a screen of their own. Explicit component names may be
            // missing on a given device, which the resolve check below handles.
            switch (manu) {
                case "vivo":
                    // vivo i 管家
                    intent = new Intent();
                    intent.setClassName("com.cymerio.secure", "com.cymerio.secure.ui.phoneoptimize.BgStartUpManager");
                    break;
                case "oppo":
                    // oppo 手机管家
                    intent = new Intent();
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.singlepage.PermissionSinglePageActivity");
                    // This screen is given the app's package name as an extra rather than as a
                    // data URI.
                    intent.putExtra("packageName", pkgName);
                    break;
                case "samsung":
                    // 三星: 尝试直接打开数据使用页面
                    intent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
                    Uri uri1 = Uri.fromParts("package", pkgName, null);
                    intent.setData(uri1);
                    break;
                case "motorola":
                    // 摩托罗拉: 打开数据使用页面
                    intent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
                    intent.setData(Uri.fromParts("package", pkgName, null));
                    break;
                case "tecno":
                    // 传音
                    intent = new Intent();
                    // Explicit component, with no package data attached.
                    intent.setClassName("com.android.phone", "com.android.phone.settings.DataUsageSummary");
                    break;
                default:
                    // 通用 fallback
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", pkgName, null);
                    intent.setData(uri);
                    break;
            }

            // If no activity matches, whichever branch was taken, the intent is replaced by the
            // app details screen, the same one the default branch uses.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {//找不到该页面
                SailorUtils.logWarnWithTagCopy("NetworkStatusCheckUtil", "fallback application detail");
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", pkgName, null);
                intent.setData(uri);
            }

            // NEW_TASK lets the screen start from a non-Activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "gotoNetworkRestrictPage", e);
            // Shown only when starting the screen throws, using the translated text or the English
            // default.
            Toast.makeText(context, i18nClient.translateOrDefault("Keeta_D_Close_Set_BNpS", "Please go to the settings page to disable network restrictions for Quickdrop Courier"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检测当前网络是否具备互联网能力且已验证可访问
     *
     * @return true 表示网络可用或检测出错，false 表示无网
     */
    public static boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // No manager, no active network or no capabilities all return false; only an exception
            // returns true.
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // Both capabilities are required: INTERNET says the network is meant to reach the
            // internet, and VALIDATED says the system's own connectivity check on it succeeded.
            if (capabilities != null) {
                // 要求有互联网能力且已验证可访问
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            return false;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "isInternetAvailable", e, e);
            return true; // 出错时返回 true
        }
    }

    /**
     * 是否连接移动数据
     *
     * @return true 表示连接或检测出错, false 为未连接
     */
    public static boolean isMobileDataConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // True only when the active network runs over cellular; a network with no capabilities
            // counts as not connected.
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "isMobileDataConnected", e, e);
            return true; // 出错时返回 true
        }
    }

    /**
     * 是否连接WiFi
     *
     * @return true 表示连接或检测出错, false 为未连接
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // Same check as isMobileDataConnected, but for the Wi-Fi transport.
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "isWifiConnected", e, e);
            return true; // 出错时返回 true
        }
    }


    /**
     * 检测系统是否存在以下三种代理：
     * 1. Java 层面全局代理（http.proxyHost / http.proxyPort）
     * 2. Android 系统全局 HTTP 代理（Settings.Global.http_proxy）
     * 3. 当前网络链路上的 HTTP 代理（通过 LinkProperties）
     *
     * @param context 应用上下文
     * @return true 表示检测到任一类型代理，false 表示未启用
     */
    public static boolean isProxySet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                // A missing manager returns false before any of the three proxy sources is read.
                return false;
            }
            // Java 层面代理
            String jHost = System.getProperty("http.proxyHost");
            String jPort = System.getProperty("http.proxyPort");

            // 系统全局代理
            String sysProxy = Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY);

            // 获取当前激活网络的链路属性
            Network network = cm.getActiveNetwork();
            // Without an active network or its link properties the method returns false, even if
            // the Java properties or the global setting name a proxy. For example, http.proxyHost
            // set with no active network yields false.
            if (network == null) {
                return false;
            }
            LinkProperties lp = cm.getLinkProperties(network);
            if (lp == null) {
                return false;
            }

            // 只要当前网络启用了 HttpProxy，即视为代理已启用
            Object httpProxy = lp.getHttpProxy();
            // Any proxy info on the link counts, whatever its host or port.
            boolean vpnProxy = httpProxy != null;

            // 任一存在则返回 true
            return !TextUtils.isEmpty(jHost)
                    || !TextUtils.isEmpty(jPort)
                    || !TextUtils.isEmpty(sysProxy)
                    || vpnProxy;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "isProxySet", e, e);
            return false;
        }
    }

    /**
     * 是否正在使用 VPN
     *
     * @return true 表示正在使用 VPN
     */
    public static boolean isVpnActive(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // 获取当前默认网络
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            // 获取该网络的能力属性
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // A VPN is detected only when it is one of the active network's transports.
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "isVpnActive", e, e);
            return false;
        }
    }


    /**
     * 发送邮件
     *
     * @param context 上下文
     * @param email   收件人
     * @param subject 邮件主题
     * @param body    邮件正文
     */
    public static void sendEmail(Context context, String email, String subject, String body) {
        try {
            // A mailto: URI with no address limits matches to email handlers; the recipient goes
            // in EXTRA_EMAIL as a one-element array.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager pm = context.getPackageManager();
            // Checks for a handler first, because starting an intent that nothing handles would
            // throw; with no handler, the user sees a toast instead.
            if (!pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                // The chooser is a separate Intent, so it needs NEW_TASK again to start from a
                // non-Activity context.
                context.startActivity(Intent.createChooser(intent, i18nClient.translateOrDefault("Keeta_D_Select_Mail_0uoD", "Select email app")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                Toast.makeText(context, i18nClient.translateOrDefault("Keeta_D_Installation_Mail_PC8J", "Please install an email app"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "sendEmail", e);
        }
    }

    /**
     * 打开移动数据设置
     */
    public static void openMobileDataSetting(Context context) {
        try {
            // Opens the top-level settings screen, not a mobile data screen.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "openMobileDataSetting", e);
            Toast.makeText(context, i18nClient.translateOrDefault("Keeta_D_Settings_Open_A16l", "Please go to the settings page to connect to Wi-Fi or turn on mobile data"), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 打开 VPN 设置页
     */
    public static void openVpnSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
            // 找不到 VPN 设置页时回退到无线设置页
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                // The fallback intent carries no extras.
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "openVpnSetting", e);
            Toast.makeText(context, i18nClient.translateOrDefault("Keeta_D_Close_use_guxN", "Please turn off any VPN or proxy software currently in use"), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 打开 WiFi 设置页
     */
    public static void openWifiSetting(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            // A null WifiManager or connection info throws into the catch, which shows the toast.
            String ssid = wi.getSSID();

            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // The current SSID is passed under this extra key.
            intent.putExtra("extra_wifi_ssid", ssid);
            // If no Wi-Fi settings screen resolves, the top-level settings screen opens instead,
            // without the SSID extra.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("NetworkStatusCheckUtil", "openWifiSetting", e);
            Toast.makeText(context, i18nClient.translateOrDefault("Keeta_D_Settings_Open_A16l", "Please go to the settings page to connect to Wi-Fi or turn on mobile data"), Toast.LENGTH_LONG).show();
        }
    }
}
