/*
 * Pulls region-specific values from the region info service, when one is loaded, to fill request
 * parameters and to choose the base URL for requests. Parameters gain region, city id and app id
 * only where the service returns non-empty text. The base URL prefers a host from the service,
 * then the configured base URL, then a built-in default.
 */
package com.meituan.android.common.horn;

import android.text.TextUtils;

import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.RegionInfoServiceLoader;

import java.util.Map;

public class I18nUtils {

    public static final String KEY_REGION = "region";
    public static final String KEY_CITY_ID = "cityId";
    public static final String KEY_APP_ID = "appId";

    /**
     * Entries already present under these keys are overwritten; a null map or an absent service
     * leaves everything unchanged.
     */
    public static void addCommonParamsFromCompass(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        IRegionInfoService service = RegionInfoServiceLoader.get();
        if (service == null) {
            return;
        }

        addQueryFromRegionInfoService(params, service, KEY_REGION);
        addQueryFromRegionInfoService(params, service, KEY_CITY_ID);
        addQueryFromRegionInfoService(params, service, KEY_APP_ID);
    }

    private static void addQueryFromRegionInfoService(Map<String, Object> params, IRegionInfoService service, String key) {
        if (params != null && service != null && !TextUtils.isEmpty(key)) {
            String value = service.getRegionInfo(key);
            // Empty or null values are skipped rather than stored.
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }
    }

    public static String getBaseUrl() {
        String baseUrl = "https://portal.example/";
        // Any exception thrown here keeps whatever URL was chosen so far.
        try {
            HornConfiguration config = InnerHorn.getConfig();
            IRegionInfoService regionInfoService = RegionInfoServiceLoader.get();
            String requestUrlKey = "Horn.requestUrl";
            String requestUrl = regionInfoService != null ? regionInfoService.getRegionInfo(requestUrlKey) : null;
            if (TextUtils.isEmpty(requestUrl)) {
                String baseUrlBegin = config.baseUrl();
                if (!TextUtils.isEmpty(baseUrlBegin)) {
                    baseUrl = baseUrlBegin;
                    if (!baseUrl.endsWith("/")) {
                        baseUrl = baseUrl + "/";
                    }
                }
            } else {
                baseUrl = "https://" + requestUrl + "/";
            }
        } catch (Exception e) {
            // ignore
        }
        return baseUrl;
    }
}
