// Stand-in for the map SDK's entry point (the map SDK is outside this project): it keeps what the
// app hands it at start (map type, CAT app id, uuid, environment) and draws or fetches nothing.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;

public final class MapsInitializer {
    private static volatile Context appContext;
    private static volatile int mapType;
    private static volatile int catAppId;
    private static volatile String uuid;
    private static volatile MTMapEnv env = MTMapEnv.RELEASE;
    private static volatile CompassBridge compassBridge;

    /** Where the map SDK reads the app's current region from. */
    public interface CompassBridge {
        String getRegion();
    }

    private MapsInitializer() {
    }

    public static void setMTMapEnv(MTMapEnv mapEnv) {
        env = mapEnv;
    }

    public static void initMapSDK(Context context, int type, int appId, String deviceUuid, Object extra) {
        appContext = context == null ? null : context.getApplicationContext();
        mapType = type;
        catAppId = appId;
        uuid = deviceUuid;
    }

    public static void setCompassBridge(CompassBridge bridge) {
        compassBridge = bridge;
    }

    /** The app context handed in at start, else that of the first map view. */
    public static Context getContext() {
        return appContext;
    }

    static void attachContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** The stand-in reaches no map service, so it holds no service config. */
    public static com.sankuai.meituan.mapsdk.maps.interfaces.MapServiceConfig getCompassConfig() {
        return null;
    }

    public static int getCatAppId() {
        return catAppId;
    }

    /** The real SDK fetches its region config again; this stand-in holds none. */
    public static void notifyCompassConfigChange() {
    }
}
