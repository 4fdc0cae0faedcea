/*
 * Holds the region, city id, locate host and regeo host taken from the compass service of one
 * named I18nManager, and builds the locate, location report and regeo URLs from those hosts. The
 * URL, region and city getters query the compass service again on each call, and compass change
 * callbacks push new info between calls. Both paths go through one synchronized update method. An
 * empty host is reported through BabelReporter but is still returned.
 */
package com.meituan.android.common.locate.provider;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassConfig;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class RegionProvider implements I18nManager.CompassChangeCallback {
    private static volatile RegionProvider instance;
    private final I18nManager i18nManager;
    private String region = "", cityId = "";
    private String locateUrl = "", locateGeo = "";
    private String appId = "";

    /**
     * Reads the compass info before registering for changes, so the fields are filled even if no
     * change event ever arrives.
     */
    private RegionProvider() {
        this.i18nManager = I18nBiz.getManager("MTDT.Ori");
        refreshCompassInfo();
        this.i18nManager.addCompassChangeCallback(this);
    }

    public static RegionProvider getInstance() {
        if (instance == null) {
            synchronized (RegionProvider.class) {
                if (instance == null) {
                    instance = new RegionProvider();
                }
            }
        }
        return instance;
    }

    /**
     * With an empty locate host, the result is only the path "/locate/v3/sdk/loc", returned after
     * an error report.
     */
    public String getLocateV3Url() {
        return getLocateUrl() + "/locate/v3/sdk/loc";
    }

    public String getLocationReportUrl() {
        return getLocateUrl() + "/locate/v2/sdk/locationreport";
    }

    public String getRegeoUrl() {
        return getLocateGeoUrl() + "/v1/location/regeo";
    }

    @Override
    public String toString() {
        return "RegionProvider{" +
                "region='" + region + '\'' +
                ", cityId='" + cityId + '\'' +
                ", locateUrl='" + locateUrl + '\'' +
                ", locateGeo='" + locateGeo + '\'' +
                '}';
    }

    /**
     * Region and city id are always overwritten. The hosts change only when bizConfig has a
     * platformHosts object, and a key missing there sets its host to empty. If platformHosts is
     * absent, or parsing throws (for example on a null bizConfig), the previous hosts stay.
     */
    private synchronized void updateFromCompassInfo(I18nCompassInfo compassInfo) {
        if (compassInfo == null) {
            return;
        }
        this.region = compassInfo.getRegion();
        this.cityId = compassInfo.getCityId();
        I18nCompassConfig compassConfig = compassInfo.getConfig();
        if (compassConfig != null) {
            try {
                JSONObject bizConfigJsonObject = compassConfig.getBizConfig();
                if (bizConfigJsonObject.has("platformHosts")) {
                    JSONObject platformHostsJsonObject = bizConfigJsonObject.getJSONObject("platformHosts");

                    locateUrl = platformHostsJsonObject.has("Locate.Url") ? platformHostsJsonObject.optString("Locate.Url", "") : "";
                    locateGeo = platformHostsJsonObject.has("Locate.Regeo") ? platformHostsJsonObject.optString("Locate.Regeo", "") : "";
                }
            } catch (Throwable ex) {
                LocateLogger.log("RegionProvider parse platformHosts Exception: " + ex.getLocalizedMessage());
            }
        }
        LocateLogger.log("RegionProvider  updateValue: " + this.toString());
    }

    /**
     * Sends a RegionError record with the calling method, the message, the current fields with
     * spaces removed, the process name and the current time in milliseconds.
     */
    private void reportError(String func_name, String error_msg) {
        ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.put("logType", "RegionError");
        concurrentHashMap.put("method", func_name);
        concurrentHashMap.put("msg", error_msg);
        concurrentHashMap.put("region", this.toString().replaceAll(" ", ""));
        concurrentHashMap.put("proc", getProcessName());
        concurrentHashMap.put("time", String.valueOf(System.currentTimeMillis()));
        BabelReporter.report("maplocatesdksnapshot", concurrentHashMap);
    }

    /**
     * On API 28 and later, asks Application directly. On older releases, calls
     * ActivityThread.currentProcessName by reflection, and any failure or non-string result gives
     * null.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        String process = null;
        try {
            Class<?> c = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method f = c.getDeclaredMethod("currentProcessName", new Class<?>[0]);
            f.setAccessible(true);
            Object o = f.invoke(null, new Object[0]);
            if (o instanceof String) {
                process = (String) o;
            }
        } catch (Throwable ignored) {
        }
        return process;
    }


    /* --------------------- manager -------------------------- */
    private void refreshCompassInfo() {
        // If getCompassInfo throws, compassInfo stays null, appId is left as it was and every
        // field is kept. If only getAppId throws, the compass info is still applied.
        I18nCompassInfo compassInfo = null;
        try {
            compassInfo = this.i18nManager.getCompassService().getCompassInfo();
            appId = this.i18nManager.getCompassService().getAppId();
        } catch (Throwable ex) {
            LocateLogger.log("RegionProvider i18nInterfaceSDK.compassService Exception: " + ex.getLocalizedMessage());
        }
        updateFromCompassInfo(compassInfo);
    }

    /**
     * Refreshes first, so every URL build queries the compass service.
     */
    private String getLocateUrl() {
        refreshCompassInfo();
        if (TextUtils.isEmpty(locateUrl)) {
            reportError("getLocateUrl", "locateUrl_is_empty");
        }
        return locateUrl;
    }


    private String getLocateGeoUrl() {
        refreshCompassInfo();
        if (TextUtils.isEmpty(locateGeo)) {
            reportError("getLocateGeo", "locateGeo_is_empty");
        }
        return locateGeo;
    }
    /* --------------------- manager -------------------------- */

    /* --------------------- interface -------------------------- */

    @Override
    public void OnCompassChange(I18nCompassChangeEventParams i18nCompassChangeEventParams) {
        // Applies the pushed info directly, without querying the service.
        if (i18nCompassChangeEventParams != null) {
            updateFromCompassInfo(i18nCompassChangeEventParams.getValueCompassInfo());
        }
    }

    public String getRegion() {
        refreshCompassInfo();
        return region;
    }

    public String getCityId() {
        refreshCompassInfo();
        return cityId;
    }

    /**
     * Unlike refreshCompassInfo, this queries the service only while the cached appId is empty.
     */
    public String getAppId2() {
        if (TextUtils.isEmpty(appId)) {
            try {
                appId = this.i18nManager.getCompassService().getAppId();
            } catch (Throwable ex) {
                LocateLogger.log("RegionProvider i18nInterfaceSDK.compassService getAppId Exception: " + ex.getLocalizedMessage());
            }
        }
        return appId;
    }
    /* --------------------- interface -------------------------- */
}
