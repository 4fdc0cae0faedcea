/*
 * Static helpers used by several app features: first-click timestamps per waybill, waybill status
 * events with task-status updates, format-strategy factories, identity lookups, host resolution,
 * checksums and random ids, the navigation base URL, and a VPN interface check. Most methods catch
 * their own exceptions and return null, an empty string, zero or false instead of throwing. Two
 * static fields carry state between calls. naviBaseUrl is set by initNaviUrl and can later be
 * replaced by updateNaviUrl. c2LaunchDelay holds the memoized result of getC2LaunchDelay.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.graphics.LogSteps;

import com.bumptech.glide.load.model.p;
import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.dianping.sdk.pike.PikeTask;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.risk.mapi.bean.PassportUser;
import com.meituan.android.risk.mapi.monitor.log.RiskLogger;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.banma.matrix.waybill.storage.IotStorageHelper;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.safety.NaviSafetyManager;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.sankuai.sailor.abtest.ABStrategy;
import com.sankuai.sailor.abtest.ABStrategyManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixCacheManager;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.log.XmLog;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

public final class AppUtils2 {
    public static String cachedUserId = "";
    public static String cachedToken = "";
    /**
     * Starts as the production host; initNaviUrl may replace it with the server-provided, test or
     * stage URL, and updateNaviUrl with a newer server URL.
     */
    public static String naviBaseUrl = "https://navi.maps-provider.example/";
    /**
     * -1 means "not computed yet"; getC2LaunchDelay stores its answer here so later calls skip the
     * A/B lookup.
     */
    public static int c2LaunchDelay = -1;

    /**
     * Stores the current clock time as the first arrive-POI click for each id that parses to a
     * nonzero long and has no stored time yet (a negative stored value); ids parsing to 0 are
     * skipped, and later clicks for the same id keep the first time.
     */
    public static void recordArrivePoiClicks(List<String> waybillIds) {
        for (String id : waybillIds) {
            long waybillIdLong = MatrixPermissionUtils.parseLongOrZero(id);
            if (waybillIdLong != 0 && IotStorageHelper.fetchStorage().getFirstClickArriveTime(waybillIdLong) < 0) {
                com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("MatrixWaybillUtils", "first notifyOnClickArrivePoi: " + id);
                IotStorageHelper.fetchStorage().saveFirstClickArriveTime(waybillIdLong, AppClock.currentTimeMillis());
            }
        }
    }

    /**
     * Same first-click rule as recordArrivePoiClicks, but the time is kept in deliveryStorage
     * under the deliver-click entry.
     */
    public static void recordDeliverUserClicks(List<String> waybillIds) {// deliver
        for (String id : waybillIds) {
            long waybillIdLong = MatrixPermissionUtils.parseLongOrZero(id);
            if (waybillIdLong != 0 && IotStorageHelper.deliveryStorage().getFirstClickDeliverTime(waybillIdLong) < 0) {
                com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("MatrixWaybillUtils", "first notifyOnClickArriveUser: " + id);
                IotStorageHelper.deliveryStorage().saveFirstClickDeliverTime(waybillIdLong, AppClock.currentTimeMillis());
            }
        }
    }

    /**
     * Same first-click rule as recordArrivePoiClicks, stored as the fetch-click time in
     * fetchStorage.
     */
    public static void recordFetchClicks(List<String> waybillIds) {
        for (String id : waybillIds) {
            long waybillIdLong = MatrixPermissionUtils.parseLongOrZero(id);
            if (waybillIdLong != 0 && IotStorageHelper.fetchStorage().getFirstClickFetchTime(waybillIdLong) < 0) {
                com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("MatrixWaybillUtils", "first notifyOnClickFetch: " + id);
                IotStorageHelper.fetchStorage().saveFirstClickFetchTime(waybillIdLong, AppClock.currentTimeMillis());
            }
        }
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null on any exception; the buffer is sized from
     * available() and filled by a single read() call.
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally runs on both the success and the null-returning path; a close
            // failure is ignored so it cannot replace the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Replaces naviBaseUrl only when the server URL is http or https; the log line records the
     * value from before the replacement.
     */
    public static void updateNaviUrl() {
        String url = NaviSafetyManager.getInstance().getMapServerUrl();
        if (android.webkit.URLUtil.isNetworkUrl(url)) {
            StatisticLogFactory.create().log("Shadow-MtNavi-URLProvider updateUrl NAVI_USED_URL:" + naviBaseUrl);
            naviBaseUrl = url;
        }
    }

    /**
     * Reads a field declared directly on clazz (inherited fields are not found) from the given
     * object, returning null if the field is missing, cannot be made accessible or cannot be read.
     */
    public static Object getPrivateFieldValue(Class<?> clazz, String fieldName, NetworkCapabilities capabilities) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
            }
        } catch (Throwable e) {
            field = null;
        }

        if (field == null) {
            return null;
        } else {
            try {
                return field.get(capabilities);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Empty ids and ids that do not parse to a positive long return early, since a parse failure
     * leaves the value at 0. For example, "123" sends acceptSuc with waybillId 123L, then sets
     * task status 20 under the original string.
     */
    public static void sendAcceptEvent(String subWaybillId) {
        if (TextUtils.isEmpty(subWaybillId)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        long subWaybillIdLong = 0L;
        try {
            subWaybillIdLong = Long.parseLong(subWaybillId);
        } catch (Exception e) {

        }
        if (subWaybillIdLong <= 0) {
            return;
        }
        params.put("waybillId", subWaybillIdLong);
        MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent("acceptSuc", params);
        WaybillClient.getInstance().sendEvent(matrixAlgEvent);
        int TASK_TYPE_ACCEPT_SUC = 20;// 20
        MatrixCacheManager.updateTaskStatus(TASK_TYPE_ACCEPT_SUC, subWaybillId);
    }

    /**
     * Same flow as sendAcceptEvent, with the arriveSuc event and task status 25.
     */
    public static void sendArriveEvent(String subWaybillId) {
        if (TextUtils.isEmpty(subWaybillId)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        long subWaybillIdLong = 0L;
        try {
            subWaybillIdLong = Long.parseLong(subWaybillId);
        } catch (Exception e) {

        }
        if (subWaybillIdLong <= 0) {
            return;
        }
        params.put("waybillId", subWaybillIdLong);
        MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent("arriveSuc", params);
        WaybillClient.getInstance().sendEvent(matrixAlgEvent);
        MatrixCacheManager.updateTaskStatus(25, subWaybillId);// 25
    }

    /**
     * Outside the app that isSailorApp checks, returns 0 without touching the cache. Otherwise the
     * first call reads c2_launch_delay from the android_startup_v1 strategy and stores it. A
     * missing strategy, missing param or empty value gives 8, as does any exception, including a
     * non-numeric string or a non-String value. Example: "3" gives 3 on this call and on later
     * ones. A configured -1 matches the "not computed" marker, so it is looked up again on each
     * call.
     */
    public static int getC2LaunchDelay() {
        if (!CodelogUtils.isSailorApp()) {
            return 0;
        }

        if (-1 != c2LaunchDelay) {
            return c2LaunchDelay;
        }

        try {
            ABStrategy strategy = ABStrategyManager.getInstance(null).findStrategy("android_startup_v1", "android_startup_v1_delay");

            if (strategy == null) {
                c2LaunchDelay = 8;
                return c2LaunchDelay;
            }

            if (null != strategy.param && strategy.param.containsKey("c2_launch_delay")) {
                String delayStr = (String) strategy.param.get("c2_launch_delay");

                if (TextUtils.isEmpty(delayStr)) {
                    c2LaunchDelay = 8;
                    return c2LaunchDelay;
                }
                c2LaunchDelay = Integer.parseInt(delayStr);
                return c2LaunchDelay;
            } else {
                c2LaunchDelay = 8;
                return c2LaunchDelay;
            }

        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("C2LauncherDelayABTest", "error", e);
            c2LaunchDelay = 8;
            return c2LaunchDelay;
        }
    }

    /**
     * Returns the CRC-32 as lowercase hex without leading zeros, e.g. a checksum of 0x0000ABCD
     * gives "abcd"; null input gives "0".
     */
    public static String crc32Hex(byte[] payload) {
        if (payload == null) {
            return Long.toHexString(0);
        }
        CRC32 crc32 = new CRC32();
        crc32.update(payload);
        return Long.toHexString(crc32.getValue());
    }

    /**
     * Same checksum as an int. The cast keeps the low 32 bits, so checksums of 2^31 or more come
     * out negative; for example, 0xFFFFFFFF becomes -1. Null input gives 0.
     */
    public static int crc32Value(byte[] temp) {
        int result = 0;
        if (temp == null) {
            return 0;
        }
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(temp);
            result = (int) crc32.getValue();
        } catch (Exception e) {
            XmLog.logThrowable(e);
        }
        return result;
    }

    /**
     * Same flow as sendAcceptEvent, with the cancelSuc event and task status 99.
     */
    public static void sendCancelEvent(String subWaybillId) {
        if (TextUtils.isEmpty(subWaybillId)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        long subWaybillIdLong = 0L;
        try {
            subWaybillIdLong = Long.parseLong(subWaybillId);
        } catch (Exception e) {

        }
        if (subWaybillIdLong <= 0) {
            return;
        }
        params.put("waybillId", subWaybillIdLong);
        MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent("cancelSuc", params);
        WaybillClient.getInstance().sendEvent(matrixAlgEvent);
        MatrixCacheManager.updateTaskStatus(99, subWaybillId);// 99
    }

    /**
     * 创建 旋转变换 策略
     *
     * @return strategy
     */
    public static RotatedSizeStrategy createRotatedSizeStrategy() {
        return new RotatedSizeStrategy();
    }

    /**
     * 创建 偶数对齐尺寸 策略
     *
     * @param width  尺寸-宽
     * @param height 尺寸-高
     * @return strategy
     */
    public static EvenSizeStrategy createEvenSizeStrategy(int width, int height) {
        // The constructor rounds odd sizes down, so 721x1281 yields a 720x1280 strategy.
        return new EvenSizeStrategy(width, height);
    }

    /**
     * XOR of the UUID's two 64-bit halves folds them into one long; the result may be negative,
     * including Long.MIN_VALUE.
     */
    public static long randomUuidLong() {
        UUID uuid = UUID.randomUUID();
        return uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
    }

    /**
     * Same flow as sendAcceptEvent, with the deliverySuc event and task status 50.
     */
    public static void sendDeliveryEvent(String subWaybillId) {
        if (TextUtils.isEmpty(subWaybillId)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        long subWaybillIdLong = 0L;
        try {
            subWaybillIdLong = Long.parseLong(subWaybillId);
        } catch (Exception e) {

        }
        if (subWaybillIdLong <= 0) {
            return;
        }
        params.put("waybillId", subWaybillIdLong);
        MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent("deliverySuc", params);
        WaybillClient.getInstance().sendEvent(matrixAlgEvent);
        MatrixCacheManager.updateTaskStatus(50, subWaybillId); //50

    }

    /**
     * Same flow as sendAcceptEvent, with the fetchSuc event and task status 30.
     */
    public static void sendFetchEvent(String subWaybillId) {
        if (TextUtils.isEmpty(subWaybillId)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        long subWaybillIdLong = 0L;
        try {
            subWaybillIdLong = Long.parseLong(subWaybillId);
        } catch (Exception e) {

        }
        if (subWaybillIdLong <= 0) {
            return;
        }
        params.put("waybillId", subWaybillIdLong);
        MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent("fetchSuc", params);
        WaybillClient.getInstance().sendEvent(matrixAlgEvent);
        MatrixCacheManager.updateTaskStatus(30, subWaybillId);// 30
    }

    public static long randomPositiveId() {
        long result = AppUtils2.randomUuidLong();
        // Math.abs returns Long.MIN_VALUE unchanged because it has no positive counterpart, so
        // that value is first mapped to -Long.MAX_VALUE; the result is then always in
        // 0..Long.MAX_VALUE.
        if (Long.MIN_VALUE == result) {
            result = -9223372036854775807L;
        }
        return Math.abs(result);
    }

    /**
     * The name is MiscUtils.md5Hex of the whole URL plus its extension; 46 and 47 are the
     * character codes of '.' and '/'. The extension is kept only if the last dot follows the last
     * slash and at most four characters follow it. "…/clip.mp4" keeps ".mp4", while "x.jpeg2" or
     * "a.b/file" get no suffix; a trailing dot yields an empty extension and no suffix.
     */
    public static String getUrlHashName(String url) {
        int lastPointIndex = url.lastIndexOf(46);
        int lastSeparatorIndex = url.lastIndexOf(47);
        String ext = "";
        if (lastPointIndex != -1 && lastPointIndex > lastSeparatorIndex && lastPointIndex + 6 > url.length()) {
            ext = url.substring(lastPointIndex + 1, url.length());
        }
        String fileNameStr = MiscUtils.md5Hex(url);
        return !TextUtils.isEmpty(ext) ? fileNameStr + "." + ext : fileNameStr;
    }

    /**
     * Resolves the host on a thread created by ThreadScheduler and waits at most 5000 ms. The
     * addresses the PikeTask holds at that point are returned as strings, or an empty list if
     * there are none. After a timeout the thread keeps running and its later result is not read.
     * An interrupt while waiting is logged and the method goes on to read whatever is available.
     */
    public static List<String> resolveHostAddresses(String host) {
        PikeTask pikeHostNameFetchTask = new PikeTask(host);
        Thread thread = ThreadScheduler.getInstance().createThread(pikeHostNameFetchTask, "net_get_host");
        thread.start();

        try {
            thread.join(5000L);
        } catch (InterruptedException e) {

            Logger2.error("NetUtils", "getAllByHostName, exception=" + e.getMessage());
        }

        InetAddress[] hostAddress = pikeHostNameFetchTask.getAddresses();
        if (hostAddress != null && hostAddress.length > 0) {
            ArrayList<String> ips = new ArrayList<>();

            for (InetAddress address : hostAddress) {
                ips.add(address.getHostAddress());
            }
            return ips;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * 获取 dpid 设备id
     *
     * @param context 上下文
     * @return dpid 设备id
     */
    public static String getDpid(Context context) {
        // Returns "" unless p.isDianpingApp(context) holds. It tries the dpid from
        // MApiServiceConfig's provider first and falls back to DpIdManager.getDpid when that is
        // empty. Any exception is logged and the dpid found so far, possibly "", is returned.
        if (!p.isDianpingApp(context)) {
            return "";
        }
        String dpid = "";
        try {
            //先通过MApiServiceConfig获取dpid
            Object provider = p.invokeStatic("com.dianping.dataservice.mapi.MApiServiceConfig", "getProvider");
            if (provider != null) {
                dpid = (String) p.invokeMethod(provider, "dpid", null);
            }
            if (TextUtils.isEmpty(dpid)) {
                Object dpIdManager = p.invokeStatic("com.dianping.app.DpIdManager", "getInstance");
                if (dpIdManager != null) {
                    dpid = (String) p.invokeMethod(dpIdManager, "getDpid", null);
                }
            }
        } catch (Exception e) {
            RiskLogger.logWarning("reflect invokeDpidMethod", "exception = " + e.getMessage());
        }
        return dpid;
    }

    /**
     * 通过反射获取 passport 用户id和token
     *
     * @param context 上下文
     * @return passport 用户和 token
     */
    public static PassportUser getDpPassportUser(Context context) {
        // A null context is replaced by p.appContext(), and null is returned only if that is null
        // too; the context is not passed to either lookup. Once created, the PassportUser is
        // returned even after an exception, with only the fields set before it. A null account id
        // becomes the text "null" through String.valueOf.
        if (context == null) {
            context = p.appContext();
            if (context == null) {
                return null;
            }
        }
        PassportUser nvPassporUser = null;
        try {
            nvPassporUser = new PassportUser();
            nvPassporUser.token = (String) p.invokeStatic("com.meituan.epassport.base.EPassportSdkManager", "getToken", new Object[0]);
            Object bean = p.invokeStatic("com.meituan.epassport.base.EPassportSdkManager", "getAccount", new Object[0]);
            if (bean != null) {
                nvPassporUser.userId = String.valueOf(p.invokeMethod(bean, "getBizAcctId", new Object[0]));
            }
        } catch (Exception e) {
            RiskLogger.logWarning("getDPPassportUser", e.getMessage());
        }
        return nvPassporUser;
    }

    /**
     * 通过 viewId 获取 mrn 容器
     *
     * @return mrn container
     */
    public static MRNContainer findContainerById(int viewId) {
        // Returns the first container matching viewId, searching the instances in
        // MRNInstanceManager's queue in order; no match, or any Throwable during the search, gives
        // null.
        try {
            for (final BundleInstance mrnInstance : MRNInstanceManager.getInstanceQueue()) {
                MRNContainer container = mrnInstance.findContainer(viewId);
                if (container != null) {
                    return container;
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * 通过反射获取 passport 用户id和token
     *
     * @param context 上下文
     * @return passport 用户和 token
     */
    public static PassportUser getMtPassportUser(Context context) {
        // The p.isDianpingApp branch reads token and userIdentifier from DefaultAccountService;
        // the other branch reads the token and id fields of UserCenter's current user. Null is
        // returned with no context, when the service or user is null, or on an exception before
        // the PassportUser exists. An exception after creation returns it partly filled, and a
        // null id becomes "null".
        if (context == null) {
            context = p.appContext();
            if (context == null) {
                return null;
            }
        }

        PassportUser passportUser = null;
        if (p.isDianpingApp(context)) {
            try {
                Object accountService = p.invokeStatic("com.dianping.accountservice.impl.DefaultAccountService",
                        "getInstance", new Object[]{context});
                if (accountService != null) {
                    passportUser = new PassportUser();
                    String token = (String) p.invokeMethod(accountService, "token", new Object[0]);
                    String userId = (String) p.invokeMethod(accountService, "userIdentifier", new Object[0]);
                    passportUser.token = token;
                    passportUser.userId = userId;
                }
            } catch (Exception e) {
                RiskLogger.logWarning("getDPPassportUser", e.getMessage());
            }
        } else {
            try {
                Object userCenter = p.invokeStatic("com.meituan.passport.UserCenter", "getInstance", new Object[]{context});
                if (userCenter != null) {
                    Object user = p.invokeMethod(userCenter, "getUser", new Object[0]);
                    if (user != null) {
                        passportUser = new PassportUser();
                        String token = (String) p.readField(user, "token");
                        Object userId = p.readField(user, "id");
                        passportUser.token = token;
                        passportUser.userId = String.valueOf(userId);
                    }
                }
            } catch (Exception e) {
                RiskLogger.logWarning("getMTPassportUser", e.getMessage());
            }
        }
        return passportUser;
    }

    /**
     * 从url中获得host
     */
    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URL target = new URL(url);
            return target.getHost();

        } catch (Exception e) {
            Logger2.error("NetUtils", "NetUtils::getRootDomainByUrl error url:" + url + " " + e);
        }
        return "";
    }

    /**
     * 通过反射获取 Uuid，用于标识设备
     *
     * @param context 上下文
     * @return 标识设备的 Uuid
     */
    public static String getUuid(Context context) {
        // Returns "" when no context is found, when p.isDianpingApp(context) is false, or on any
        // exception, which is swallowed without logging; a null result from the lookup is returned
        // as null.
        String uuid = "";
        if (context == null) {
            context = p.appContext();
            if (context == null) {
                return uuid;
            }
        }
        try {
            if (p.isDianpingApp(context)) {
                uuid = (String) p.invokeStatic("com.dianping.app.Environment", "uuid");
            }
        } catch (Exception e) {
        }
        return uuid;
    }

    /**
     * 获取 uuid
     *
     * @param serviceName key
     * @return uuid
     */
    public static String getUuidByBusiness(Context context, String serviceName) {
        String uuid = "";
        // A null serviceName throws NullPointerException here, outside any try block.
        serviceName = new String(serviceName);

        // In this branch serviceName is not used, and the uuid comes from MApiServiceConfig's
        // provider.
        if (p.isDianpingApp(context)) {
            try {
                Object provider = p.invokeStatic("com.dianping.dataservice.mapi.MApiServiceConfig", "getProvider");
                if (provider != null) {
                    uuid = (String) p.invokeMethod(provider, "uuid", null);
                }
            } catch (Exception e) {
                RiskLogger.logWarning("reflect getUuidByBusiness", "exception = " + e.getMessage());
            }
        } else {
            try {
                Object apiAnalyzerProcessorSingleton = p.invokeStatic("com.meituan.android.singleton.ApiAnalyzerProcessorSingleton", "getAnalyzerInstance");
                // 反射 appendAnalyzeParams(serviceName)
                Object apiReturn = p.invokeMethod(apiAnalyzerProcessorSingleton, "appendAnalyzeParams", new Object[]{serviceName});
                if (apiReturn != null) {
                    // Takes the uuid query parameter of the returned string, e.g. "x?uuid=abc&y=1"
                    // gives "abc"; a string without it gives null.
                    uuid = Uri.parse((String) apiReturn).getQueryParameter("uuid");
                }
            } catch (Exception e) {
                RiskLogger.logWarning("reflect invokeUuidByAnalyzeParams", "exception = " + e.getMessage());
            }
        }
        return uuid;
    }

    /**
     * 从 meta 内获取微信开放平台 key
     *
     * @param context 上下文
     * @return 微信 weixin key
     */
    public static String getWeixinKey(Context context) {
        // Reads weixin_key from the application's manifest meta-data. Any value type becomes text,
        // e.g. the integer 123 gives "123". Missing meta-data, a missing or empty value, or any
        // exception gives "".
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object value = appInfo.metaData.get("weixin_key");
                // A missing key is empty, not the text "null".
                String key = value == null ? "" : value + "";
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }
            }
        } catch (Exception e) {
            LogSteps.logError(e, new StringBuilder("getWeiXinKey: "));
        }

        return "";
    }

    /**
     * Prefers the server URL when it is http or https. Otherwise the change_server_tag setting
     * (default "prod") picks the test or stage host; "prod" or any other tag leaves naviBaseUrl as
     * it was.
     */
    public static void initNaviUrl() {
        String url = NaviSafetyManager.getInstance().getMapServerUrl();
        if (android.webkit.URLUtil.isNetworkUrl(url)) {
            naviBaseUrl = url;
            StatisticLogFactory.create().log("Shadow-MtNavi-URLProvider init NAVI_USED_URL:" + naviBaseUrl);
            return;
        }
        if (MapSettings.getString("change_server_tag", "prod").equals("test")) {
            naviBaseUrl = "https://navi.test.maps-provider.example/";
        } else if (MapSettings.getString("change_server_tag", "prod").equals("stage")) {
            naviBaseUrl = "https://navi.stage.maps-provider.example/";
        }
    }

    /**
     * Returns true on the first interface that is up, has at least one address and is named tun0
     * or ppp0. Each interface that is up and has an address is logged by name before that check.
     * No match, a null enumeration or any Throwable gives false.
     */
    public static boolean isVpnUsed2() {
        try {
            Enumeration niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                Iterator iterator = Collections.list(niList).iterator();

                // The nested do-while loops skip interfaces that are down or have no addresses;
                // break outer leaves once the list is exhausted.
                outer:
                while (true) {
                    NetworkInterface intf;
                    do {
                        do {
                            do {
                                if (!iterator.hasNext()) {
                                    break outer;
                                }

                                intf = (NetworkInterface) iterator.next();
                            } while (!intf.isUp());
                        } while (intf.getInterfaceAddresses().size() == 0);

                        Logger2.info("NetUtils", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    } while (!"tun0".equals(intf.getName()) && !"ppp0".equals(intf.getName()));

                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.error("NetUtils", "NetUtils::isVpnUsed error:" + e);
        }

        return false;
    }
}
