/*
 * Static helpers that sort crash files against filter rules, read a stored app-start counter, hold
 * the application context, measure a distance, hex-encode MD5 digests, fingerprint an APK's
 * signing certificate, and bring up the Mach SDK. Shared state is two static fields:
 * machInitialized, which switches initMach between its first-run and re-run paths, and
 * appContextRef, which stays null until setAppContext is called. getApkSignature produces its
 * fingerprint through md5Hex. Both paths of initMach go through applyMachConfig before the SDK
 * init call.
 */
package com.dianping.nvnetwork.tnold.secure;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.container.PageLogReporter;
import com.meituan.android.mss.MssConfig;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.snare.CrashPaths;
import com.meituan.snare.FileFilterRule;
import com.sankuai.sailor.launcher.task.DaltaVoTask;
import com.sankuai.waimai.mach.common.MachConfig;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.common.MachSwitches;
import com.sankuai.waimai.mach.log.Logger2;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.config.LoaderConfig;
import com.sankuai.waimai.mach.model.data.PerfTimer;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.client.policy.RetryBackoff;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rx.Subscription;

public final class SecureUtils {
    /**
     * Volatile so a write on one thread is seen by later readers on other threads. It is set only
     * at the very end of a first-run initMach, after the device check, even if that check failed.
     */
    public static volatile boolean machInitialized = false;

    /**
     * Each rule claims at most one file: the first still-unclaimed file whose path matches its
     * pattern. That file is nulled out so later rules skip it. For example, if rules A and B both
     * match files f1 and f2, A takes f1 and B takes f2. Any file no rule claims is deleted
     * afterwards, so rule order decides which files survive.
     */
    public static void processSnareFiles(FileFilterRule[] fileFilterRules) {
        File[] fileArray = CrashPaths.INSTANCE.listFiles();
        if (fileArray.length <= 0) {
            return;
        }
        for (FileFilterRule rule : fileFilterRules) {
            for (int i = 0; i < fileArray.length; i++) {
                File file = fileArray[i];
                if (file != null && CrashPaths.matches(rule.pattern, file.getAbsolutePath())) {
                    rule.apply(file);
                    fileArray[i] = null;
                    break;
                }
            }
        }
        for (File file : fileArray) {
            if (file != null) {
                CrashPaths.deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * Reads the "app_start" key from the storage of the same name, giving 0 when it was never
     * written.
     */
    public static int getAppStartCount() {
        Context context = PushLogger.getContext();
        return CipStorage.getStorage(context, "app_start").getInt("app_start", 0);
    }

    /**
     * Returns null both before setAppContext has run and after the referenced context has been
     * collected.
     */
    public static Context getAppContext() {
        WeakReference weakReference = appContextRef;
        return weakReference != null ? (Context) weakReference.get() : null;
    }

    /**
     * The coordinates become a fresh Location with latitude d and longitude d2. A null location
     * gives Float.MAX_VALUE, which is larger than any real distance. Otherwise the result is the
     * distanceBetween result narrowed to float.
     */
    public static float distanceTo(double d, double d2, Location location) {
        Location location2 = new Location("gps");
        location2.setLatitude(d);
        location2.setLongitude(d2);
        return location != null ? (float) com.bumptech.glide.manager.b.distanceBetween(location2, location) : Float.MAX_VALUE;
    }

    /**
     * Returns null for null input or when MD5 is unavailable. Otherwise it returns two lowercase
     * hex characters per digest byte, 32 in all.
     */
    public static String md5Hex(byte[] content) {
        if (content == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed, so widening sign-extends. Adding 256 maps the range back to
                // 0..255, so byte -1 becomes 255 and prints "ff".
                int a = digest[i];
                if (a < 0) {
                    a += 256;
                }
                // Integer.toHexString drops leading zeros, so values below 16 are padded. Byte 10
                // becomes "0a" instead of "a".
                if (a < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(a));
            }
        } catch (NoSuchAlgorithmException e) {
            SailorUtils.logException(e);
            return null;
        }
        return sb.toString();
    }

    /**
     * Returns "" when the file is absent, cannot be parsed or yields no signatures. Otherwise it
     * returns the MD5 hex of the first signature whose byte form is non-null. If iterating the
     * signatures throws, the exception message is returned instead.
     */
    public static String getApkSignature(Context context, File file) {
        String ret = "";
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures = null;
            if (file.exists()) {
                try {
                    PackageInfo pkgInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 64);
                    // Any exception while parsing, including a null package info, is swallowed
                    // here and leaves signatures null.
                    pkgInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                    pkgInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
                    signatures = pkgInfo.signatures;
                } catch (Exception ignore) {
                }
            }
            if (signatures == null) {
                return ret;
            }
            try {
                for (Signature signature : signatures) {
                    byte[] byteStr = signature.toByteArray();
                    if (null != byteStr) {
                        return md5Hex(byteStr);
                    }
                }
            } catch (Exception e) {
                ret = e.getMessage();
            }
        } catch (Throwable th) {
        }
        return ret;
    }

    public static RetryBackoff createPolicy() {
        return new RetryBackoff();
    }

    public static PageLogReporter createContainer(MssConfig mssConfig, String str) {
        return new PageLogReporter(mssConfig, str);
    }

    /**
     * Re-run path: the call only has an effect when the bundle loader is ready and its config is
     * non-empty. In that case it cancels the config's live subscription, reapplies the switches,
     * re-inits MachGlobal and restarts the config. Otherwise it returns without doing anything.
     */
    public static void initMach(final Application application, MachConfig machConfig) {
        if (machInitialized) {
            if (BundleLoader.getInstance().isReady()) {
                LoaderConfig config = BundleLoader.getInstance().getConfig();
                if (config != null && !config.isEmpty()) {
                    Subscription subscription = BundleLoader.getInstance().getConfig().getSubscription();
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                    SecureUtils.applyMachConfig(application, machConfig);
                    MachGlobal.getInstance().init(application, machConfig);
                    BundleLoader.getInstance().getConfig().start();
                }
            }
            return;
        }

        // First-run path: switches are written before the SDK init and bundle load that follow.
        // The timer records the init step and is then handed to the config's task handler, if one
        // is set.
        CodeLog.init(application, new PageLogReporter(application, machConfig));

        SecureUtils.applyMachConfig(application, machConfig);
        PerfTimer perfTimer = new PerfTimer("mach_init_v2");
        MachGlobal.getInstance().init(application, machConfig);
        perfTimer.mark("mach_init_v2_sdk_init");
        BundleLoader.getInstance().load(application, machConfig, perfTimer);
        DaltaVoTask.MachMonitorAdapter monitorAdapter = machConfig.taskHandler;
        if (null != monitorAdapter) {
            monitorAdapter.onData(perfTimer);
        }
        ConvertUtils.prepare(application);

        BufferedReader reader = null;
        try {
            String manufacturer = Build.MANUFACTURER;
            // The manufacturer is lowercased before the substring test, so the match ignores case.
            if (manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")) {
                MachSwitches.xiaomiDevice = true;

                // The build code is cached in the store after the first lookup. The getprop
                // process runs only when no cached value is present.
                String miuiCode =
                        com.facebook.react.common.network.a_2.getString(application, "waimai_platform", "miui_12_5_5");
                if (TextUtils.isEmpty(miuiCode)) {
                    Process process = Runtime.getRuntime().exec("getprop ro.miui.version.code_time");
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    miuiCode = reader.readLine();
                    com.facebook.react.common.network.a_2.putString(application, "waimai_platform", "miui_12_5_5", miuiCode);
                }
                // A null or non-numeric code throws here. The catch below reports it, and miui1255
                // keeps its previous value.
                MachSwitches.miui1255 = Long.parseLong(miuiCode) >= 1622995200L;
            } else {
                MachSwitches.xiaomiDevice = false;
            }
        } catch (Exception e) {
            Logger2.report("Mach", "check miui version failed! " + e.getMessage());
        } finally {
            // The reader is still null on the cached path, since only the getprop branch opens
            // one.
            FileSizeUtils.closeQuietly(reader);
        }
        machInitialized = true;
    }

    /**
     * Each switch is read from the store with a group name, a key and a default. Unset keys give
     * true for the monitor flag and text measuring, 1 for the sampling rate, 0 for the counts, and
     * false for the other flags.
     */
    public static void applyMachConfig(final Application application, MachConfig machConfig) {
        machConfig.devSettings.monitorEnabled =
                com.facebook.react.common.network.a_2.getBoolean(application, "waimai_platform", "MACH_TEXT_FACE", true);
        MachSwitches.yogaInputStyle = com.facebook.react.common.network.a_2.getBoolean(application, "waimai_platform", "MACH_YOGA_INPUT_STYLE", false);
        MachSwitches.preRenderThreadCountOpt = com.facebook.react.common.network.a_2.getBoolean(
                application, "waimai_platform", "MACH_PRE_RENDER_THREAD_COUNT_OPT", false);
        MachSwitches.preRenderThreadPoolCount = com.facebook.react.common.network.a_2.getInt(
                application, "waimai_platform", "MACH_PRE_RENDER_THREAD_POOL_COUNT", 0);
        // Both this read and the rich_text_measure read below discard their result.
        com.facebook.react.common.network.a_2.getBoolean(
                application, "waimai_platform", "MACH_EXTRACT_DOWNLOAD_HOMEPAGE_TEMPLATE", false);
        MachSwitches.moveBundleFailTimeLimit = com.facebook.react.common.network.a_2.getInt(
                application, "waimai_platform", "MACH_MOVE_BUNDLE_FAIL_TIME_LIMIT", 0);
        MachSwitches.moveBundleFailRebootTimeLimit = com.facebook.react.common.network.a_2.getInt(
                application, "waimai_platform", "MACH_MOVE_BUNDLE_FAIL_REBOOT_TIME_LIMIT", 0);
        MachSwitches.codeLogSamplingRate = com.facebook.react.common.network.a_2.getInt(
                application, "waimai_platform", "MACH_CODELOG_SAMPLING_RATE", 1);
        MachSwitches.textMeasure = com.facebook.react.common.network.a_2.getBoolean(application, "waimai_takeout", "mach_text_measure", true);
        com.facebook.react.common.network.a_2.getBoolean(application, "waimai_takeout", "rich_text_measure", true);
        MachSwitches.textMeasureDeviceType = com.facebook.react.common.network.a_2.getString(
                application, "waimai_takeout", "mach_text_measure_device_type");
        MachSwitches.freeDataMemory = com.facebook.react.common.network.a_2.getBoolean(application, "waimai_takeout", "free_data_memory", false);
        MachSwitches.skipJsProcess = com.facebook.react.common.network.a_2.getBoolean(application, "waimai_takeout", "skip_js_process", false);
        // The thread option is enabled only in debug mode. Outside debug mode this method leaves
        // it untouched.
        if (machConfig.devSettings.debugMode) {
            com.facebook.react.common.network.a_2.enableMachThreadOpt(application);
        }
    }

    public static void setAppContext(Context context) {
        // The application context is stored rather than the caller's, so the reference doesn't
        // point at a shorter-lived context. A null argument stores a reference to null.
        final Context appContext = context != null ? context.getApplicationContext() : context;
        appContextRef = new WeakReference(appContext);
    }

    /**
     * The returned instance is discarded; the call is kept only for its effect. setupPassport and
     * warmUpPassport both delegate here.
     */
    public static void initPassportPlugin() {
        PassportSdkManager.getInstance();
    }

    public static void setupPassport() {
        initPassportPlugin();
    }

    /**
     * True when the view is null or either key is null or empty.
     */
    public static boolean isInvalidArgs(View view, String cacheKey, String fetchKey) {
        return view == null || TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(fetchKey);
    }

    public static void warmUpPassport() {
        initPassportPlugin();
    }

    public static void resetAppStart() {
        Context context = PushLogger.getContext();
        CipStorage.getStorage(context, "app_start").putInt(0, "app_start");
    }

    /**
     * Held weakly, so this field alone does not keep the context from being collected. It is only
     * written by setAppContext.
     */
    public static WeakReference appContextRef;
}
