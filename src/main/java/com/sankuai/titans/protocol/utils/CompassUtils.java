/*
 * Reads the app id, region, city and per-key host URLs from the i18n compass service and turns
 * them into request query parameters. Each lookup fetches the compass info again from
 * I18nManager.getService(). When getRegion, getCityId or getCompassUrl find that info or the
 * needed part of it missing, they log a warning. They then fall back to an empty string or the
 * caller's default.
 */
package com.sankuai.titans.protocol.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import java.util.HashMap;
import java.util.Map;

public class CompassUtils {
    public static final String COMPASS_BIZ = "MTPT.TitansSDK";
    private static final String TAG = "CompassUtils";
    private static final I18nManager i18nManager = I18nBiz.get(COMPASS_BIZ);

    /**
     * These are keys into the compass platform host map. CompassUrlUtil pairs each one with a
     * fallback from COMPASS_DEFAULT_URL.
     */
    public interface COMPASS_URL_KEY {
        String VENUS_PROD = "Venus.uploadOnlineUrl";
        String VENUS_TEST = "Venus.testUploadOnlineUrl";
        String STATIC_HOST = "Titans.static.host";
        String WEBSAFE_HOST = "Titans.websafe.host";
    }

    public interface COMPASS_DEFAULT_URL {
        String VENUS_URL = "https://img-upload.delivery.example";
        String VENUS_URL_FOR_TEST = "http://img-upload.test.delivery.example";
        String STATIC_HOST = "https://static.delivery.example";
        String WEBSAFE_HOST = "https://websafe.delivery.example";
    }

    public static String getAppId() {
        return I18nManager.getService().getAppId();
    }

    public static String getCityId() {
        I18nCompassInfo i18nCompassInfo = I18nManager.getService().getCompassInfo();
        // A missing compass info yields an empty string rather than null. A present info's
        // getCityId() result is passed through unchecked.
        if (i18nCompassInfo == null) {
            Logan.w("getCityId(): i18nCompassInfo is null.", 35, new String[]{TAG});
            return "";
        }
        return i18nCompassInfo.getCityId();
    }

    /**
     * The info, its config and the host map must all be non-null for the lookup. If any is null,
     * or the key maps to null or an empty string, defUrl is returned. For example, with no entry
     * for STATIC_HOST the result is COMPASS_DEFAULT_URL.STATIC_HOST.
     */
    public static String getCompassUrl(@NonNull String key, @NonNull String defUrl) {
        I18nCompassInfo i18nCompassInfo = I18nManager.getService().getCompassInfo();
        if (i18nCompassInfo != null && i18nCompassInfo.getConfig() != null && i18nCompassInfo.getConfig().getPlatformtHostsMap() != null) {
            String compassUrl = (String) i18nCompassInfo.getConfig().getPlatformtHostsMap().get(key);
            if (TextUtils.isEmpty(compassUrl)) {
                Logan.w("url of " + key + " is null. use default: " + defUrl, 35, new String[]{TAG});
                return defUrl;
            }
            return compassUrl;
        }
        Logan.w("i18nCompassInfo.getConfig().getPlatformtHostsMap() is null." + "use:" + defUrl, 35, new String[]{TAG});
        return defUrl;
    }

    /**
     * A new map is built on each call. The appId is added only for identity pages, and every value
     * is added only when non-empty. For example, with isIdentityPage false and a null compass
     * info, region and city come back as empty strings, so the map is empty.
     */
    @NonNull
    public static Map<String, String> getQueryMap(boolean isIdentityPage) {
        HashMap<String, String> map = new HashMap<>();
        String appId = getAppId();
        if (!TextUtils.isEmpty(appId) && isIdentityPage) {
            map.put("appId", appId);
        }
        String region = getRegion();
        if (!TextUtils.isEmpty(region)) {
            map.put("region", region);
        }
        String cityId = getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cityId", cityId);
        }
        return map;
    }

    public static String getRegion() {
        I18nCompassInfo i18nCompassInfo = I18nManager.getService().getCompassInfo();
        if (i18nCompassInfo == null) {
            Logan.w("getRegion(): i18nCompassInfo is null.", 35, new String[]{TAG});
            return "";
        }
        return i18nCompassInfo.getRegion();
    }
}
