/*
 * Keeps six named map configurations in static fields. init creates the singleton once, records
 * the application context, loads each configuration from saved preferences and then registers a
 * cloud-config listener for each name. Each later push is saved to preferences and parsed into the
 * matching field. Parsing runs under a lock on MapConfig.class, and a failure is reported rather
 * than thrown, so the field keeps its previous value.
 */
package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.SharedPreferencesImpl;
import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudConfigListener;
import com.sankuai.meituan.mapfoundation.cloudcontrol.HornHelper;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

/**
 * 地图 Config 配置管理
 */
@SuppressWarnings("DeprecatedIsStillUsed")
@Deprecated
public final class MapConfigManager {

    public static MapConfig typeConfig;

    public static MapConfig baseMapUIConfig;

    // 打点上报配置
    public static MapConfig logReportConfig;

    public static MapConfig baseMapDataConfig;

    public static MapConfig baseMapRenderConfig;

    public static MapConfig temporaryConfig;

    /**
     * Filled on demand by getStorage; volatile so that a value set on one thread is seen by
     * others.
     */
    public volatile SharedPreferencesImpl storage = null;

    public static volatile MapConfigManager instance;

    // 全局唯一 Context
    public static Context appContext;

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Each name is both read from preferences and listened to, so a value pushed and saved in an
     * earlier session is in place before any new push arrives.
     */
    public static void loadConfigs() {
        MapPreferences prefs = MapPreferences.getInstance();
        parseMapConfig("MTMapTypeConfig", prefs.getString("MTMapTypeConfig"));
        parseMapConfig("MTMapBaseMapUIConfig", prefs.getString("MTMapBaseMapUIConfig"));
        parseMapConfig("MTMapLogReportConfig", prefs.getString("MTMapLogReportConfig"));
        parseMapConfig("MTMapBaseMapDataConfig", prefs.getString("MTMapBaseMapDataConfig"));
        parseMapConfig("MTMapBaseMapRenderConfig", prefs.getString("MTMapBaseMapRenderConfig"));
        parseMapConfig("MTMapTemporaryConfig", prefs.getString("MTMapTemporaryConfig"));
        listenCloudConfig("MTMapTypeConfig");
        listenCloudConfig("MTMapBaseMapUIConfig");
        listenCloudConfig("MTMapLogReportConfig");
        listenCloudConfig("MTMapBaseMapDataConfig");
        listenCloudConfig("MTMapBaseMapRenderConfig");
        listenCloudConfig("MTMapTemporaryConfig");
    }

    /**
     * Requires init to have run first, since it reads through the instance; the cache is fetched
     * once and then reused.
     */
    @Deprecated
    public static SharedPreferencesImpl getStorage() {
        if (MapConfigManager.instance.storage == null) {
            MapConfigManager.instance.storage = CommonUtils2.getMapCache();
        }
        return MapConfigManager.instance.storage;
    }

    public static MapConfig getBaseMapDataConfig() {
        return MapConfigManager.baseMapDataConfig;
    }

    public static MapConfig getBaseMapRenderConfig() {
        return MapConfigManager.baseMapRenderConfig;
    }

    public static MapConfig getBaseMapUIConfig() {
        return MapConfigManager.baseMapUIConfig;
    }

    public static MapConfig getLogReportConfig() {
        return MapConfigManager.logReportConfig;
    }

    public static MapConfig getTemporaryConfig() {
        return MapConfigManager.temporaryConfig;
    }

    public static MapConfig getTypeConfig() {
        return MapConfigManager.typeConfig;
    }

    public static String userId = "";

    /**
     * Cached once a non-empty value is obtained; an empty result from getUuid is fetched again on
     * the next call.
     */
    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = HttpDnsUtils.getUuid();
        }
        return userId;
    }

    /**
     * 初始化方法 做 MapConfig 容器实例化，获取 Context
     */
    @Deprecated
    public static void init(Context context) {
        // These three steps run on every call, even when the instance already exists; only the
        // part inside the double null check runs once.
        final int catAppId = MapsInitializer.getCatAppId();
        MapConfigManager.getUserId();
        MapiUtils.initAppContextWithLevel(context, catAppId);
        if (MapConfigManager.instance == null) {
            synchronized (MapConfigManager.class) {
                if (MapConfigManager.instance == null) {
                    // The application context is stored before loadConfigs because a parse failure
                    // is reported through appContext.
                    MapConfigManager.appContext = context.getApplicationContext();
                    MapConfigManager.instance = new MapConfigManager();
                    loadConfigs();
                }
            }
        }
    }

    public static void parseMapConfig(String hornType, String configContent) {
        MapLog.logToCenter("[MTMapSDK] horn_type=" + hornType + " , parseMapConfig: " + configContent);
        synchronized (MapConfig.class) {
            try {
                // Gson builds a new config on each call; on a malformed string the exception skips
                // the switch, so the field keeps its earlier value.
                MapConfig config = new Gson().fromJson(configContent, MapConfig.class);
                // A name outside these six cases is parsed, but the result is dropped.
                switch (hornType) {
                    case "MTMapTypeConfig":
                        typeConfig = config;
                        break;
                    case "MTMapBaseMapUIConfig":
                        baseMapUIConfig = config;
                        break;
                    case "MTMapLogReportConfig":
                        logReportConfig = config;
                        break;
                    case "MTMapBaseMapDataConfig":
                        baseMapDataConfig = config;
                        break;
                    case "MTMapBaseMapRenderConfig":
                        baseMapRenderConfig = config;
                        break;
                    case "MTMapTemporaryConfig":
                        temporaryConfig = config;
                        break;
                }
            } catch (Exception e) {
                // The report carries code 5101 together with the config name and the raw content.
                MapReporter.report(appContext, -1, "", "parseMapConfig",
                        5101L, "horn_type=" + hornType + " , horn_content=" + configContent, "MTMapAndroidStableExceptionStatus", 1.0f);
            }
        }
    }

    public static void listenCloudConfig(final String type) {
        // The listener saves the pushed string before parsing it, so loadConfigs reads it again
        // later even if parsing it fails now.
        HornHelper.register(type, new CloudConfigListener() {
            @Override
            public final void cloudConfig(String s) {
                MapPreferences prefs = MapPreferences.getInstance();
                prefs.putString(type, s);
                parseMapConfig(type, s);
            }
        });
    }
}
