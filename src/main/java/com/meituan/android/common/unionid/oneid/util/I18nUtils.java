/*
 * Fetches region, city id, app id and request host from the region info service and wraps them in
 * a read-only holder. When no service is found, or any lookup throws, all four fields are empty
 * strings, so callers always receive a non-null object.
 */
package com.meituan.android.common.unionid.oneid.util;

import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.RegionInfoServiceLoader;

/**
 * 获取下发参数
 */

public class I18nUtils {
    public static final String KEY_HOST = "UUID.requestUrl";
    public static final String KEY_REGION = "region";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_CITY_ID = "cityId";

    public static I18nInfo getI18nInfo() {
        // Throwable is caught so that errors, not only exceptions, fall back to empty values.
        try {
            IRegionInfoService regionService = RegionInfoServiceLoader.get();
            if (regionService != null) {

                String region = regionService.getRegionInfo(KEY_REGION);
                String cityid = regionService.getRegionInfo(KEY_CITY_ID);
                String appid = regionService.getRegionInfo(KEY_APP_ID);
                String host = regionService.getRegionInfo(KEY_HOST);

                // Values pass through exactly as the service returns them; the empty-string
                // defaults apply only to the fallback paths, not to individual missing keys.
                return new I18nInfo(region, cityid, appid, host);
            }
        } catch (Throwable throwable) {
            return new I18nInfo("", "", "", "");
        }

        return new I18nInfo("", "", "", "");
    }

    public static class I18nInfo {
        private String region;
        private String cityId;
        private String appId;
        private String host;

        public I18nInfo(String region, String cityId, String appId, String host) {
            this.region = region;
            this.cityId = cityId;
            this.appId = appId;
            this.host = host;
        }

        public String getAppId() {
            return appId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getHost() {
            return host;
        }

        public String getRegion() {
            return region;
        }
    }

}
