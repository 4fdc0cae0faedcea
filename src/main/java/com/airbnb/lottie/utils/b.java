/*
 * Static holder of process-wide loader state, plus a set of unrelated helpers. init records the
 * application context, package name and environment provider, and setup then reads the version,
 * build number and dev-tools flags. getVersionKey combines version and build number into the
 * prefix that putVersionedValue and getStoredVersionedValue use to tie cached values to the
 * current app build. buildFilePath and its wrappers map moduleName, bizId, dataId and version
 * segments onto nested paths under the "ddload" storage area. The remaining methods report
 * monitoring and analytics events, resolve activity and package names, manage files, and convert
 * and blend sRGB colors.
 */
package com.airbnb.lottie.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.component.list.turbo.BindingDetector;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.core.EnvInfoProvider;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.sankuai.andytools.DebugLogger;
import com.sankuai.sailor.abtest.ABStrategy;
import com.sankuai.sailor.abtest.ABStrategyManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.composite.ContentChangeNotifier;
import com.sankuai.xm.monitor.ElephantReporter;
import com.obdarel.sdk.pri_mini.BridgeUtils;
import com.rallavik.android.i18n.model.CurrencyIndexRange;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.zip.ZipFile;

/**
 * All members are static, and init must run before any method that touches appContext, such as
 * getStore, the path builders and setup.
 */
public final class b {
    /**
     * Volatile so that values published by init and setup on one thread are seen by others;
     * appContext stays null until init, and the storage helpers pass it on to CipStorage.
     */
    public static volatile Context appContext;
    public static volatile String appVersionName;
    /**
     * Zero until setup reads the package info; getVersionKey starts with this number, so a key
     * built before setup is "0+".
     */
    public static volatile long appVersionCode;
    public static volatile String packageName;
    /**
     * Set by the first init call only; the getters that forward to it return null, or false for
     * isDebugEnabled, while it is unset.
     */
    public static volatile EnvInfoProvider envInfo;

    public static String tag = "";
    /**
     * The four dev-tools flags stay false unless setup finds dev_tools_mode true in the store, and
     * only then are they read from that same store.
     */
    public static boolean devToolsMode;
    public static boolean enableDebugLog;
    public static boolean testEnv;
    public static boolean devToolsEnableClean;

    /**
     * Sends the caller's map unchanged with the event name; unlike the log methods further down,
     * no region or cityId is added.
     */
    public static void reportClickGoToOnline(HashMap map) {
        CourierMonitor.getInstance().reportEvent("courier_click_go_to_online", map);
    }

    public static void reportGotoOnlineHome() {
        HashMap tags = com.alibaba.android.bindingx.core.internal.b.mapOf("page", "home");
        CourierMonitor.getInstance().reportCount("gotoOnline_home", tags);
    }
    public static void reportGoToOnlineSuccess() {
        // Reports the bare event with no tags, unlike the count-based home reports around it.
        CourierMonitor.getInstance().report("courier_go_to_online_success");

    }

    public static void reportGotoOrderListHome() {
        HashMap tags = com.alibaba.android.bindingx.core.internal.b.mapOf("page", "home");
        CourierMonitor.getInstance().reportCount("gotoOrderListPage_home", tags);
    }


    /**
     * 上报进入离线底单成功
     */
    public static void reportGoToOfflineSuccess(String page) {
        HashMap tags = com.alibaba.android.bindingx.core.internal.b.mapOf("page", page);
        CourierMonitor.getInstance().reportCount("courier_go_to_offline_success", tags);
    }

    /**
     * 上报界面激活，未识别的界面附带名称
     */
    public static void reportUiActive(int id, String name) {
        // -1 is also what getActivityType returns for an unrecognised name, and only then is the
        // name attached, so known screens report their id alone.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        if (id == -1) {
            params.put("name", name);
        }
        ElephantReporter.reportData("ui_active", params);
    }

    /**
     * Builds the key as versionCode, then an underscore and buildNum when present, then a trailing
     * plus: code 1200 with buildNum 345 gives "1200_345+", and with no buildNum it gives "1200+".
     * The code always adds at least one digit, so the key is never empty and always ends in the
     * plus, which keeps "12+" from matching a value stored under "120+".
     */
    @NonNull
    public static String getVersionKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(appVersionCode);
        if (!TextUtils.isEmpty(buildNum)) {
            builder.append("_");
            builder.append(buildNum);
        }
        if (!TextUtils.isEmpty(builder)) {
            builder.append("+");
        }
        return builder.toString();
    }

    /**
     * Filled by setup from channel info; when it is empty, the version key has no underscore part.
     */
    public static String buildNum = "";
    public static String extraInfo = "";

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Maps known activity class names, each in one or two package layouts, to codes 0 to 9, and
     * anything else to -1.
     */
    public static int getActivityType(String activityName) {
        // A switch on a null String throws NullPointerException, so null and empty names are
        // normalised to "", which falls through to the default -1.
        if (TextUtils.isEmpty(activityName)) {
            activityName = "";
        }

        switch (activityName) {
            case "com.sankuai.xm.ui.activity.FileDownloadActivity":
            case "com.sankuai.xm.imui.common.activity.FileDownloadActivity":
                return 0;
            case "com.sankuai.xm.ui.session.SessionActivity":
            case "com.sankuai.xm.imui.session.SessionActivity":
                return 1;
            case "com.sankuai.xm.ui.activity.LinkActivity":
            case "com.sankuai.xm.imui.common.activity.LinkActivity":
                return 2;
            case "SessionListActivity":
                return 3;
            case "com.sankuai.xm.imui.preview.PreviewImgActivity":
                return 4;
            case "com.sankuai.xm.ui.activity.CalendarActivity":
            case "com.sankuai.xm.imui.calendar.CalendarActivity":
                return 5;
            case "com.sankuai.xm.ui.activity.WebViewActivity":
            case "com.sankuai.xm.imui.common.activity.WebViewActivity":
                return 6;
            case "com.sankuai.xm.video.PlayVideoActivity":
                return 7;
            case "com.sankuai.xm.imui.imagepick.ImagePickActivity":
            case "com.sankuai.xm.ui.imagepick.ImagePickActivity":
                return 8;
            case "com.sankuai.xm.video.RecordVideoActivity":
                return 9;
            default:
                return -1;
        }
    }

    /**
     * 获取当前app版本号
     */
    public static long getVersionCode() {
        return appVersionCode;
    }

    /**
     * 获取当前app版本名
     */
    public static String getVersionName() {
        return appVersionName;
    }

    /**
     * 获取指定context所在应用的版本名
     */
    public static String getVersionNameOf(Context context) {
        // Returns "" for a null context or when the lookup throws, since the exception is
        // swallowed; otherwise it returns the versionName reported by PackageManager.
        String versionName = "";
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return packageName;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * 获取调试模式状态
     */
    public static boolean isDebugEnabled() {
        // False both before init and when the provider reports debug as off.
        return envInfo != null && envInfo.enableDebug();
    }

    /**
     * 判断是否是延迟初始化Map，默认选择延迟初始化
     */
    public static boolean isDelayMapInit() {
        // Defaults to true when the config has no delay_map_init entry.
        return CourierConfig.getInstance().getBoolean("delay_map_init", true);
    }

    /**
     * 判断是否命中了ABTest实验
     */
    public static boolean isGoldExperienceEnabled() {

        // The strategy is looked up through the context held by PushLogger, not appContext; a
        // missing strategy means the experiment is off.
        ABStrategy abStrategy = ABStrategyManager.getInstance(PushLogger.getContext()).findStrategy("gold_experience", "gold_experience_global");
        if (abStrategy == null) {
            return false;
        }

        // Only expKey A or B counts as enabled; any other key, including null, returns false.
        if (TextUtils.equals(abStrategy.expKey, "A") || TextUtils.equals(abStrategy.expKey, "B")) {
            return true;
        }

        return false;

    }

    /**
     * 开关打开时直接返回true，否则判断当前地区不是BR
     */
    public static boolean isNonBrRegion() {
        // When the rollback switch is on, the region check is skipped and every region is treated
        // as non-BR.
        if (RollbackHornUtils.isBREmailLoginAdaptorDisabled()) {
            return true;
        }
        return !TextUtils.equals("BR", PassportSdkManager.getInstance().getRegionCode());
    }

    /**
     * 判断[start, start + length)是否与任一区间重叠
     */
    public static boolean isRangeOverlapping(int start, int length, ArrayList ranges) {
        // The span is treated as half-open [start, end). It overlaps when it begins at or before a
        // range start and reaches past it, or when it begins inside the range: start 2 and length
        // 3 give [2, 5), which overlaps a range at 4 of length 2 through the first test.
        int end = length + start;
        // The raw list is cast element by element, so every entry must be a CurrencyIndexRange or
        // the loop throws ClassCastException.
        for (CurrencyIndexRange range : (ArrayList<CurrencyIndexRange>) ranges) {
            int rangeStart = range.getStart();
            int rangeEnd = range.getLength() + rangeStart;
            if (start <= rangeStart && end > rangeStart || start >= rangeStart && start < rangeEnd) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取用户信息
     */
    public static String getUserId() {
        // This getter and the three below return null until init has stored an EnvInfoProvider.
        return envInfo == null ? null : envInfo.getUserId();
    }

    /**
     * 获取用户编号
     */
    public static String getUuid() {
        return envInfo == null ? null : envInfo.getUuid();
    }

    /**
     * 获取城市Id
     */
    public static String getCityId() {
        return envInfo == null ? null : envInfo.getCityId();
    }

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        return envInfo == null ? null : envInfo.getChannel();
    }

    /**
     * 获取存储对象
     */
    public static CipStorage getStore() {
        // The same ddload store holds the dev-tools flags read in setup and the version-prefixed
        // values.
        return CipStorage.getInstance(appContext, 2, "ddload");
    }

    /**
     * Returns the stored value with the current version key stripped. It returns "" when the key
     * is empty, nothing is stored, the value was written under another version, or the read
     * throws. With key "1200_345+", a stored "1200_345+{}" yields "{}", while "1100+{}" left by an
     * older build yields "", so cached values are dropped after an upgrade.
     */
    public static String getStoredVersionedValue(final String key) {
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        try {
            String versionKey = getVersionKey();
            value = CipStorage.getInstance(appContext, 2, "ddload").getString(key, "");
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(versionKey) || !value.startsWith(versionKey)) {
                return "";
            }
            return value.substring(versionKey.length());
        } catch (Exception e) {
        }
        return "";
    }
    public static void saveVersionedConfig(final String key, final String json) {
        putVersionedValue(key, json);
    }

    /**
     * Prefixes the value with the current version key so getStoredVersionedValue can reject it
     * once the version changes; an empty value is not written, so any earlier entry stays in
     * place.
     */
    public static void putVersionedValue(final String key, final String value) {
        final String prefix = getVersionKey();
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(value)) {
            getStore().putString(key, prefix + value);
        }
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static File getConfigDir() {
        // Created on demand as the config folder inside the internal ddload storage.
        File directory = CipStorage.getStorageFile(appContext, "ddload", "config", Scope.INTERNAL);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * 获取环境信息
     */
    public static EnvInfoProvider getEnvInfo() {
        return envInfo;
    }

    /**
     * Records the application context and environment provider but keeps whatever an earlier call
     * stored, so repeated calls cannot swap them. It must precede setup and any storage method. A
     * null context is accepted only when appContext is already set; otherwise it throws
     * DDLoaderException.
     */
    public static void init(@NonNull Context context,
                              @NonNull EnvInfoProvider envInfo
    ) {
        if(context == null && appContext == null) {
            throw new DDLoaderException("init prepare error !", (short) 1);
        }
        if (appContext == null) {
            // Prefers the application context, so the static field holds a process-wide context
            // rather than the caller's; falls back to the given context when it has none.
            Context appCtx = context.getApplicationContext();
            appContext = appCtx != null ? appCtx : context;
            packageName = appContext.getPackageName();
        }
        if (b.envInfo == null) {
            b.envInfo = envInfo;
        }
        com.alibaba.fastjson.parser.f.logLoad("DDLoaderContext prepared");
    }

    public static void setup() {
        // Version info is read from PackageManager only when a name or a positive code is missing;
        // any exception is swallowed, which leaves the fields unchanged and the version key
        // starting with 0.
        if (TextUtils.isEmpty(appVersionName) || appVersionCode <= 0L) {
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    appVersionName = packageInfo.versionName;
                    appVersionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        String buildNumTmp = ChannelReader.getChannelInfo(appContext, "buildNum");
        if (!TextUtils.isEmpty(buildNumTmp)) {
            buildNum = buildNumTmp;
        } else {
            // Without a buildNum entry, the third dot-separated field of mtbuildtime is used, so
            // "x.y.1234" gives "1234"; fewer than three fields leave buildNum as it was.
            String mtBuildTime = ChannelReader.getChannelInfo(appContext, "mtbuildtime");
            if (!TextUtils.isEmpty(mtBuildTime)) {
                String[] timeArr = mtBuildTime.split("\\.");
                if (timeArr != null && timeArr.length >= 3) {
                    buildNum = timeArr[2];
                }
            }
        }
        // The dev-tools flags are re-read only when the mode is on; when it is off, earlier values
        // are kept.
        devToolsMode = getStore().getBoolean("dev_tools_mode", false);
        if(devToolsMode) {
            com.alibaba.fastjson.parser.f.logLoad("DDLoaderContext setup devToolsMode is true");
            enableDebugLog = getStore().getBoolean("enable_debug_log", false);
            testEnv = getStore().getBoolean("test_env", false);
            devToolsEnableClean = getStore().getBoolean("dev_tools_enable_clean", false);
            getStore().getBoolean("dev_tools_pike_test", false);
        }
        com.alibaba.fastjson.parser.f.logLoad("DDLoaderContext setup");
    }

    public static File getDdloadDir(int dirType) {
        // dirType 1 selects internal scope; 0 and every other value use the default scope.
        Scope scope = Scope.DEFAULT;
        switch (dirType) {
            case 1:
                scope = Scope.INTERNAL;
                break;
            case 0:
            default:
                break;
        }
        return CipStorage.getStorageFile(appContext, "ddload", "", scope);
    }

    /**
     * The four preload and temp getters differ only in the type folder prepended to the path, and
     * all use the default scope.
     */
    public static File getPreloadPatchFile(
        @Nullable String moduleName,
        @Nullable String bizId,
        @Nullable String dataId,
        @Nullable String version) {
        return buildFilePath("preload/patch", moduleName, bizId, dataId, version, Scope.DEFAULT);
    }

    public static File getPreloadZipFile(
        @Nullable String moduleName,
        @Nullable String bizId,
        @Nullable String dataId,
        @Nullable String version) {
        return buildFilePath("preload/zip", moduleName, bizId, dataId, version, Scope.DEFAULT);
    }

    public static File getTempPatchFile(
        @Nullable String moduleName,
        @Nullable String bizId,
        @Nullable String dataId,
        @Nullable String version) {
        return buildFilePath("temp/patch", moduleName, bizId, dataId, version, Scope.DEFAULT);
    }

    public static File getTempZipFile(
        @Nullable String moduleName,
        @Nullable String bizId,
        @Nullable String dataId,
        @Nullable String version) {
        return buildFilePath("temp/zip", moduleName, bizId, dataId, version, Scope.DEFAULT);
    }

    /**
     * Same path layout with no type folder, in internal scope.
     */
    public static File getInternalFile(
        @Nullable String moduleName,
        @Nullable String bizId,
        @Nullable String dataId,
        @Nullable String version) {
        return buildFilePath(null, moduleName, bizId, dataId, version, Scope.INTERNAL);
    }


    public static File getFileInStorage(
        @Nullable String moduleName,
        @Nullable String bizId,
        @Nullable String dataId,
        @Nullable String version,
        @Nullable Scope scope) {
        return buildFilePath(null, moduleName, bizId, dataId, version, scope);
    }

    /**
     * Appends type, moduleName, bizId, dataId and version in that order, each but the last
     * followed by a separator. It stops at the first empty segment, so later segments are ignored
     * even when set: type temp/zip, module m, bizId null and dataId d give "temp/zip/m/" under
     * ddload. A null or empty type is simply left out, and the walk goes on with moduleName.
     */
    public static File buildFilePath(String type, String moduleName, String bizId, String dataId, String version, Scope scope) {
        StringBuilder pathBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(type)) {
            pathBuilder.append(type);
            pathBuilder.append(File.separator);
        }
        if (TextUtils.isEmpty(moduleName)) {
            return CipStorage.getStorageFile(appContext, "ddload", pathBuilder.toString(), scope);
        }
        pathBuilder.append(moduleName);
        pathBuilder.append(File.separator);
        if (TextUtils.isEmpty(bizId)) {
            return CipStorage.getStorageFile(appContext, "ddload", pathBuilder.toString(), scope);
        }
        pathBuilder.append(bizId);
        pathBuilder.append(File.separator);
        if (TextUtils.isEmpty(dataId)) {
            return CipStorage.getStorageFile(appContext, "ddload", pathBuilder.toString(), scope);
        }
        pathBuilder.append(dataId);
        pathBuilder.append(File.separator);
        if (TextUtils.isEmpty(version)) {
            return CipStorage.getStorageFile(appContext, "ddload", pathBuilder.toString(), scope);
        }
        // Only the version segment gets no trailing separator, so a complete path ends with the
        // version itself.
        pathBuilder.append(version);
        return CipStorage.getStorageFile(appContext, "ddload", pathBuilder.toString(), scope);
    }

    /**
     * 读取apk文件的包名，PackageManager解析失败时直接解析AndroidManifest.xml
     */
    public static String getApkPackageName(Context context, String apkPath) {
        InputStream stream = null;
        String apkPackageName;
        // Any error on the PackageManager route, including a null context, is caught and leads to
        // the manifest fallback below.
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            if (packageManager != null) {
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
                if (packageArchiveInfo != null) {
                    apkPackageName = packageArchiveInfo.packageName;
                } else {
                    apkPackageName = null;
                }
            } else {
                apkPackageName = null;
            }
        } catch (Throwable e) {
            apkPackageName = null;
        }
        if (apkPackageName != null) {
            return apkPackageName;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            // Reads the manifest entry as XML and takes the package attribute of the document's
            // first child node; any failure along the way, such as a missing entry, leaves the
            // result null.
            stream = zipFile.getInputStream(zipFile.getEntry("AndroidManifest.xml"));
            apkPackageName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getChildNodes().item(0).getAttributes().getNamedItem("package")
                    .getNodeValue();
        } catch (Throwable e) {
        } finally {
            // Both closes run in finally, whether parsing worked or not.
            com.bumptech.glide.manager.d.closeQuietly(stream);
            try {
                // ZipFile 自 API 19 起才实现 Closeable
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    com.bumptech.glide.manager.d.closeQuietly(zipFile);
                } else {
                    // If opening the zip failed, zipFile is null here and the resulting exception
                    // is swallowed by the surrounding catch.
                    zipFile.close();
                }
            } catch (Throwable e) {
            }
        }
        return apkPackageName;
    }

    /**
     * 确保父目录存在，并重新创建空文件
     */
    public static void resetFile(File file) {
        try {
            if (!file.getParentFile().exists()) {
                LoganProxy.w("Safety-MtNavi-RecordFileUtil \u6392\u67e5mkdir mkdirs():"
                        + file.getParentFile().getAbsolutePath());
                file.getParentFile().mkdirs();
            }
            // Deleting before createNewFile leaves an empty file even when one already existed; an
            // IOException is logged and not rethrown.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            DebugLogger.error("RecordFileUtil", "checkAndResetFile() called with: dest = [" + file + "]", e);
        }
    }

    /**
     * 递归删除文件或目录，全部删除成功时返回true
     */
    public static boolean deleteRecursively(File file) {
        boolean result = true;
        // A null or missing file counts as success and returns true.
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                return file.delete();
            }
            boolean childrenDeleted;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    // An unreadable listing returns false without deleting anything.
                    return false;
                }
                childrenDeleted = true;
                for (File child : files) {
                    // The recursive call is evaluated before the accumulated flag, so every child
                    // is still attempted after an earlier failure.
                    childrenDeleted = deleteRecursively(child) && childrenDeleted;
                }
            } else {
                childrenDeleted = true;
            }
            // The directory itself is deleted even if a child failed; that delete then fails on
            // the non-empty directory, and either failure makes the result false.
            if (!file.delete() || !childrenDeleted) {
                result = false;
            }
        }
        return result;
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        // With a null context the broadcast is dropped silently.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * The three log methods do nothing until Statistics is initialised, derive the page key from
     * the given context object, and send the tags merged with region and cityId.
     */
    public static void logPageView(Object context, String pageName, Map tags) {
        if (!Statistics.isInitialized()) {
            return;
        }
        String key = AppUtil.generatePageInfoKey(context);
        HashMap params = withCommonParams(tags);
        Statistics.getChannel().writePageView(key, pageName, params);
    }

    public static void logModelView(Object context, String pageName, String id, Map tags) {
        if (!Statistics.isInitialized()) {
            return;
        }
        String key = AppUtil.generatePageInfoKey(context);
        HashMap params = withCommonParams(tags);
        // For both model events the id is passed last, after the params.
        Statistics.getChannel().writeModelView(key, pageName, params, id);
    }

    public static void logModelClick(Object context, String pageName, String id, Map tags) {
        if (!Statistics.isInitialized()) {
            return;
        }
        String key = AppUtil.generatePageInfoKey(context);
        HashMap params = withCommonParams(tags);
        Statistics.getChannel().writeModelClick(key, pageName, params, id);
    }

    /**
     * Copies tags into a new map so the caller's map is not changed, then adds region and cityId
     * from PassportSdkManager only when absent: tags holding region "X" keep "X" and gain the
     * current cityId. A null map yields just the two common keys.
     */
    public static HashMap withCommonParams(Map tags) {
        HashMap params = new HashMap<>();
        if (tags != null) {
            params.putAll(tags);
        }
        if (!params.containsKey("region")) {
            params.put("region", PassportSdkManager.getInstance().getRegionCode());
        }
        if (!params.containsKey("cityId")) {
            params.put("cityId", PassportSdkManager.getInstance().getCityId());
        }
        return params;
    }

    public static String getPackageNameOf(Context context) {
        // Returns "" for a null context instead of throwing.
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * 上报地图加载次数
     */
    public static void reportMapLoadCount(int mapType) {
        // The map load metrics share one tag set: mapType as a string and container fixed to
        // Android.
        final HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("mapType", String.valueOf(mapType));
        tags.put("container", "Android");
        CourierMonitor.getInstance().reportCount("mapLoadCount", tags);
    }

    public static void reportMapLoadSuccess(int mapType) {
        final HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("mapType", String.valueOf(mapType));
        tags.put("container", "Android");
        CourierMonitor.getInstance().reportCount("mapLoadSuccessCount", tags);
    }

    public static void reportMapLoadedTime(float time, int mapType) {
        final HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("mapType", String.valueOf(mapType));
        tags.put("container", "Android");
        // Load time is reported as a value, not as a count.
        CourierMonitor.getInstance().reportValue("mapLoadedTime", time, tags);
    }



    /**
     * sRGB decoding of one channel in 0..1, with a linear segment up to 0.04045 and a power curve
     * above it; 0.5 maps to about 0.214.
     */
    public static float srgbToLinear(float ratio) {
        if (ratio <= 0.04045f) {
            return ratio / 12.92f;
        }
        return (float) Math.pow((ratio + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * Inverse of srgbToLinear; 0.0031308 is about 0.04045 divided by 12.92, so the pieces switch
     * at the matching point, and 0.214 maps back to about 0.5.
     */
    public static float linearToSrgb(float ratio) {
        if (ratio <= 0.0031308f) {
            return ratio * 12.92f;
        }
        return (float) (Math.pow(ratio, 1.0f / 2.4f) * 1.055f - 0.055f);
    }

    public static boolean approximatelyEqual(float a, float b) {
        // NaN equals only NaN here; other values match when they differ by less than 1e-5, so 1.0
        // and 1.000001 compare equal.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(b - a) < 1e-5f;
    }

    /**
     * 在线性色彩空间中按比例混合两个颜色，alpha 直接线性插值
     */
    public static int blendColors(float ratio, int startInt, int endInt) {
        // Alpha is only scaled to 0..1, while red, green and blue are also decoded to linear
        // values before mixing; 0x80FF0000 gives alpha about 0.502 and red 1.0.
        float a0 = ((float)((startInt >> 24) & 0xFF)) / 0xFF;
        float r0 = srgbToLinear(((float)((startInt >> 16) & 0xFF)) / 0xFF);
        float g0 = srgbToLinear(((float)((startInt >> 8) & 0xFF)) / 0xFF);
        float b0 = srgbToLinear(((float)((startInt >> 0) & 0xFF)) / 0xFF);
        float r1 = srgbToLinear(((float)((endInt >> 16) & 0xFF)) / 0xFF);
        float g1 = srgbToLinear(((float)((endInt >> 8) & 0xFF)) / 0xFF);
        float b1 = srgbToLinear(((float)((endInt >> 0) & 0xFF)) / 0xFF);
        // Each channel goes to lerp with the end value, the start value, the ratio and the start
        // value again, in that order.
        float a = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.lerp(((float)((endInt >> 24) & 0xFF)) / 0xFF, a0, ratio, a0);
        float r = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.lerp(r1, r0, ratio, r0);
        float g = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.lerp(g1, g0, ratio, g0);
        float b = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.lerp(b1, b0, ratio, b0);

        // Channels are re-encoded to sRGB and scaled to 0..255 before rounding: a linear 0.214
        // becomes 0.5, then 127.5, which rounds to 128.
        float finalR = linearToSrgb(r) * 0xFF;
        float finalG = linearToSrgb(g) * 0xFF;
        float finalB = linearToSrgb(b) * 0xFF;

        // Channels are packed back as ARGB; an alpha of 255 shifted left by 24 sets the sign bit,
        // which is normal for Android color ints.
        return Math.round(a * 0xFF) << 24 | Math.round(finalR) << 16 | Math.round(finalG) << 8 | Math.round(finalB);
    }

    /**
     * Walks the component tree depth first and adds each ContentChangeNotifier to the caller's
     * list, parent before children; children that are not MPComponent are skipped.
     */
    public static void collectCompositeComponents(MPComponent component, ArrayList<ContentChangeNotifier> notifierCollector) {
        if(component == null || notifierCollector == null) {
            return;
        }
        List children = component.getChildComponent();
        if(children == null) {
            return;
        }
        int childCount = children.size();
        if(component instanceof ContentChangeNotifier) {
            notifierCollector.add((ContentChangeNotifier)component);
        }
        for(int i = 0 ;i < childCount ;i++) {
            Object obj = children.get(i);
            if(obj instanceof MPComponent) {
                collectCompositeComponents((MPComponent)obj, notifierCollector);
            }
        }
    }

    /** Whether the text span at start with the given length overlaps a range already recorded. */
    public static boolean overlapsAnyRange(int start, int length, List<CurrencyIndexRange> ranges) {
        for (CurrencyIndexRange range : ranges) {
            // Two half-open spans overlap when each starts before the other ends: [3, 5) and a
            // range at 4 of length 2 overlap, while a range at 5 does not, since 5 < 5 fails.
            if (start < range.getStart() + range.getLength() && range.getStart() < start + length) {
                return true;
            }
        }
        return false;
    }
}
