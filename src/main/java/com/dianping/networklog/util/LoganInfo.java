/*
 * Supplies identity and environment data for logs: the app version name and a numeric form of it,
 * an install UUID kept in a hidden file under the log path, a device ID with a fixed fallback, and
 * a region query parameter for upload URLs. Results are cached in volatile static fields.
 * usingFallbackId records whether the last getDeviceId call fell back.
 */
package com.dianping.networklog.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志信息相关操作类.
 */
public class LoganInfo {

    private static volatile String cachedVersion;
    @VisibleForTesting
    public static volatile String cachedUuid;
    @VisibleForTesting
    public static volatile boolean usingFallbackId;

    @VisibleForTesting
    public static synchronized String getVersionName(Context context) {
        // An empty or missing name is looked up again on each call, so only a nonempty version
        // stays cached; a failed lookup returns "" for that call.
        if (TextUtils.isEmpty(cachedVersion)) {
            try {
                cachedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {

            }
        }
        if (cachedVersion == null) {
            cachedVersion = "";
        }
        return cachedVersion;
    }

    public static int getVersionCode(Context context) {
        try {
            String versionName = getVersionName(context);
            // Takes the first run of digits and dots and drops the dots: "8.12.1-beta" gives 8121
            // and "10.1" gives 101. A name with no digits, or one whose digits exceed int range,
            // gives 0.
            Pattern pattern = Pattern.compile("(\\d+\\.?)+");
            Matcher matcher = pattern.matcher(versionName);
            if (matcher.find()) {
                String versionNumber = matcher.group().replace(".", "");
                return Integer.parseInt(versionNumber);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public static String getVersionCodeString(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    public static String getUuid() {
        // Only generateUuid fills cachedUuid; a UUID read from the file is returned without
        // caching, so later calls read the file again.
        if (cachedUuid != null) {
            return cachedUuid;
        }
        File file = getUuidFile();
        String uuid = IoUtils.readFile(file);
        // A missing, empty or unreadable file leads to a new UUID; without a log path the file is
        // null and the new UUID lives only in memory.
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid();
        }
        return uuid;
    }

    /**
     * 生成随机uuid并存储到文件中
     */
    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        IoUtils.writeFile(getUuidFile(), uuid);
        cachedUuid = uuid;
        return uuid;
    }

    @VisibleForTesting
    public static File getUuidFile() {
        if (TextUtils.isEmpty(Logan.getPath())) {
            return null;
        }
        File dir = new File(Logan.getPath());
        // The file lives in the log root, so the same UUID survives restarts as long as that
        // directory is kept.
        return new File(dir, ".lii");
    }

    public static void addRegionToUrl(@NonNull StringBuilder builder) {
        if (builder == null) {
            return;
        }
        IRegionInfoService regionService = new com.meituan.android.regioninfo.impl.service.RegionInfoService();
        String logTag = "Utils";
        if (regionService != null) {
            String region = regionService.getRegionInfo("region");
            LoganLog.logDebug(logTag, "LoganHttpClient addRegionToUrl: regionName - " + region);
            if (!TextUtils.isEmpty(region)) {
                String appender = "";
                // Picks the separator by whether a query already exists: "/upload" becomes
                // "/upload?region=X" and "/upload?a=1" becomes "/upload?a=1&region=X".
                if (builder.indexOf("?") != -1) {
                    appender = "&region=";
                } else {
                    appender = "?region=";
                }
                builder.append(appender).append(region);
            }
            LoganLog.logDebug(logTag, "LoganHttpClient addRegionToUrl: url - " + builder);
        }
    }

    /**
     * 是否使用了兜底的 deviceId
     */
    public static boolean isFallbackId() {
        return usingFallbackId;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = Privacy.createTelephonyManager(context, "logan").getAndroidId();
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(deviceId)) {
            usingFallbackId = false;
            return deviceId;
        }
        // Set here and cleared once a real ID is returned.
        usingFallbackId = true;
        // The fallback is a fixed constant, so every device without an ID reports the same value;
        // callers tell it apart through isFallbackId.
        return new String(new char[]{'C', 'G', 'U', '1', 'E', 'D', 'E', '1', 'P', 'q', 'R', 'c', 'f', 'f', 'k', 'p'});
    }

    /**
     * 是否appid为10的业务
     */
    public static boolean isAppIdTen() {
        return Logan.getAppId() == 10;
    }
}
