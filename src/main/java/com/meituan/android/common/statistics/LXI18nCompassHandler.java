/*
 * Builds the two statistics upload URLs, regular and quick report, from values supplied by a
 * region info service: a host, plus region, city id and app id appended as query parameters. The
 * handler is a single instance held by a nested holder class, and its only state is the service
 * reference obtained in the constructor. Each lookup helper returns the service value when it is
 * non-empty. Otherwise it reports the key and a reason through
 * LxMonitorManager.sendCompassException, then falls back to an empty string for query values or to
 * a fixed default host.
 */
package com.meituan.android.common.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.regioninfo.serviceinterface.RegionInfoServiceLoader;
import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;

public class LXI18nCompassHandler {

    /**
     * Fallback bases for getHost and getQuickReportHost, used when the service is null, throws, or
     * returns an empty value.
     */
    private static final String DEFAULT_HOST = "https://lx0-eu.statistics.example";
    private static final String DEFAULT_QUICK_REPORT_HOST = "https://hlx-eu.statistics.example";

    /**
     * Lookup keys passed to getRegionInfo; each is also the tag sent with a monitor report when
     * its lookup fails, and the last three double as the query parameter names.
     */
    private static final String KEY_QUICK_REPORT = "LX.quickReportUrl";
    private static final String KEY_REPORT = "LX.reportUrl";
    private static final String KEY_REGION = "region";
    private static final String KEY_CITY_ID = "cityId";
    private static final String KEY_APP_ID = "appId";
    /**
     * Set in the constructor and may be null; every helper checks it before use and reports
     * "region service is null" in that case.
     */
    IRegionInfoService mRegionInfoService;

    private LXI18nCompassHandler() {
        // region info service supplying host, region, city and app id
        mRegionInfoService = RegionInfoServiceLoader.get();
    }

    /**
     * JVM class initialization creates the instance when the holder is first accessed, as
     * getInstance does, so creation is lazy and needs no locking.
     */
    public static class LXI18nCompassHandlerHolder {
        static LXI18nCompassHandler instance = new LXI18nCompassHandler();

        private LXI18nCompassHandlerHolder() {
        }
    }

    public static LXI18nCompassHandler getInstance() {
        return LXI18nCompassHandlerHolder.instance;
    }

    /**
     * Example: region "eu", cityId "10" and appId "3" give the host followed by
     * ?region=eu&cityId=10&appId=3. An empty value drops only its own parameter, so with all three
     * empty the bare host is returned. Every empty value also sends one monitor report.
     */
    public String getLxQuickReportUrl() {
        String host = getQuickReportHost();
        String region = getRegion();
        String cityId = getCityId();
        String appId = getAppId();
        // appendQueryParameter encodes each value, and parameters always appear in the fixed order
        // region, cityId, appId.
        Uri.Builder builder = Uri.parse(host).buildUpon();
        if (builder != null) {
            if(!TextUtils.isEmpty(region)) {
                builder.appendQueryParameter(KEY_REGION, region);
            }
            if(!TextUtils.isEmpty(cityId)) {
                builder.appendQueryParameter(KEY_CITY_ID, cityId);
            }
            if(!TextUtils.isEmpty(appId)) {
                builder.appendQueryParameter(KEY_APP_ID, appId);
            }
            Uri uri = builder.build();
            if (uri != null) {
                return uri.toString();
            }
        }
        return "";
    }

    /**
     * Same as getLxQuickReportUrl, except that the base comes from getHost, keyed by KEY_REPORT
     * with DEFAULT_HOST as fallback.
     */
    public String getLxReportUrl() {
        String host = getHost();
        String region = getRegion();
        String cityId = getCityId();
        String appId = getAppId();
        Uri.Builder builder = Uri.parse(host).buildUpon();
        if (builder != null) {
            if(!TextUtils.isEmpty(region)) {
                builder.appendQueryParameter(KEY_REGION, region);
            }
            if(!TextUtils.isEmpty(cityId)) {
                builder.appendQueryParameter(KEY_CITY_ID, cityId);
            }
            if(!TextUtils.isEmpty(appId)) {
                builder.appendQueryParameter(KEY_APP_ID, appId);
            }
            Uri uri = builder.build();
            if (uri != null) {
                return uri.toString();
            }
        }
        return "";
    }

    /**
     * exceptionInfo keeps its generic text only when getRegionInfo throws. It is overwritten for
     * an empty result or a null service, so each failing path sends exactly one compass exception
     * before returning an empty string.
     */
    private String getRegion() {
        String region;
        String exceptionInfo = "region exception";
        try {
            if (mRegionInfoService != null) {
                region = mRegionInfoService.getRegionInfo(KEY_REGION);
                if (TextUtils.isEmpty(region)) {
                    exceptionInfo = "region is null";
                } else {
                    return region;
                }
            } else {
                exceptionInfo = "region service is null";
            }
        } catch (Exception e) {

        }
        LxMonitorManager.getInstance().sendCompassException(KEY_REGION, exceptionInfo);
        return "";
    }

    /**
     * Same pattern as getRegion, applied to the city id.
     */
    private String getCityId() {
        String cityId;
        String exceptionInfo = "cityId exception";
        try {
            if (mRegionInfoService != null) {
                cityId = mRegionInfoService.getRegionInfo(KEY_CITY_ID);
                if (TextUtils.isEmpty(cityId)) {
                    exceptionInfo = "cityId is null";
                } else {
                    return cityId;
                }
            } else {
                exceptionInfo = "region service is null";
            }
        } catch (Exception e) {
        }
        LxMonitorManager.getInstance().sendCompassException(KEY_CITY_ID, exceptionInfo);
        return "";
    }

    /**
     * Same pattern as getRegion, applied to the app id.
     */
    private String getAppId() {
        String appId;
        String exceptionInfo = "appId exception";
        try {
            if (mRegionInfoService != null) {
                appId = mRegionInfoService.getRegionInfo(KEY_APP_ID);
                if (TextUtils.isEmpty(appId)) {
                    exceptionInfo = "appId is null";
                } else {
                    return appId;
                }
            } else {
                exceptionInfo = "region service is null";
            }
        } catch (Exception e) {
        }
        LxMonitorManager.getInstance().sendCompassException(KEY_APP_ID, exceptionInfo);
        return "";
    }

    /**
     * Unlike the query helpers, this falls back to DEFAULT_HOST rather than to an empty string.
     * Because host is preset to the default, a throw from getRegionInfo still leaves it in place,
     * and an empty service value is replaced with the default as well. A monitor event is sent on
     * every fallback path.
     */
    private String getHost() {
        String host = DEFAULT_HOST;
        String exceptionInfo = "host exception";
        try {
            if (mRegionInfoService != null) {
                host = mRegionInfoService.getRegionInfo(KEY_REPORT);
                if(TextUtils.isEmpty(host)) {
                    host = DEFAULT_HOST;
                } else {
                    return host;
                }
                // Reached only after an empty value has been replaced by the default.
                exceptionInfo = "host is null";
            } else {
                exceptionInfo = "region service is null";
            }
        } catch (Exception e) {

        }
        LxMonitorManager.getInstance().sendCompassException(KEY_REPORT, exceptionInfo);
        return host;
    }

    /**
     * Mirrors getHost, using the quick-report key and its own default host.
     */
    private String getQuickReportHost() {
        String host = DEFAULT_QUICK_REPORT_HOST;
        String exceptionInfo = "host exception";
        try {
            if (mRegionInfoService != null) {
                host = mRegionInfoService.getRegionInfo(KEY_QUICK_REPORT);
                if(TextUtils.isEmpty(host)) {
                    host = DEFAULT_QUICK_REPORT_HOST;
                } else {
                    return host;
                }
                exceptionInfo = "host is null";
            } else {
                exceptionInfo = "region service is null";
            }
        } catch (Exception e) {

        }
        LxMonitorManager.getInstance().sendCompassException(KEY_QUICK_REPORT, exceptionInfo);
        return host;
    }
}
