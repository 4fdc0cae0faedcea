/*
 * DaBai record for the state of a service or the use of a feature. It adds no fields, only key
 * strings that callers store in the inherited key field. Keys come in groups covering the outcomes
 * of one check, such as alive or dead and connected or disconnected. Callers set key and time,
 * call addCommonTags, then send the record through ReportService.
 */
package com.meituan.banma.monitor.bean;

/**
 * 监控App内某服务或某项时的运行情况，及统计App内功能项的使用情况。
 */
public class BaseServiceStatus extends DaBaiBean {
    /**
     * Used as prefixes: AppStatusMonitor appends a role suffix such as "Main", "Daemon" or "Push".
     */
    public static final String KEY_PROCESS_ALIVE = "processAlive";
    public static final String KEY_PROCESS_DEAD = "processDead";

    public static final String KEY_NETWORK_CONNECTED = "networkConnected";
    public static final String KEY_NETWORK_DISCONNECTED = "networkDisconnected";

    public static final String KEY_PUSH_TOKEN_ERROR = "pushTokenError";
    public static final String KEY_PUSH_TOKEN_SUCCESS = "pushTokenSuccess";
    /**
     * AppStatusMonitor picks between these two from PushMonitor.isPushConnected().
     */
    public static final String KEY_PUSH_SOCKET_CONNECTED = "pushSocketConnected";
    public static final String KEY_PUSH_SOCKET_DISCONNECTED = "pushSocketDisconnected";
    public static final String KEY_PUSH_ACK_ERROR = "pushAckError";
    public static final String KEY_PUSH_ACK_SUCCESS = "pushAckSuccess";

    /**
     * Location keys cover outcomes of a location fix, working state, minor-result variants and a
     * timing key.
     */
    public static final String KEY_LOCATION_ACCURATE = "locationAccurate";
    public static final String KEY_LOCATION_INACCURATE = "locationInaccurate";
    public static final String KEY_LOCATION_ERROR = "locationError";
    public static final String KEY_LOCATION_WORKING = "locationWorking";
    public static final String KEY_LOCATION_NOT_WORK = "locationNotWork";
    public static final String KEY_LOCATION_SUCCESS = "locationSuccess";
    public static final String KEY_LOCATION_MINOR_ERROR = "locationMinorError";
    public static final String KEY_LOCATION_MINOR_SUCCESS = "locationMinorSuccess";
    public static final String KEY_LOCATION_TIME = "locationTime";

    /**
     * Each map operation has a start key, an error/success pair and a time key; display and
     * map-location keys have no time key.
     */
    public static final String KEY_MAP_REGEO_START = "regeoStart";
    public static final String KEY_MAP_REGEO_ERROR = "regeoError";
    public static final String KEY_MAP_REGEO_SUCCESS = "regeoSuccess";
    public static final String KEY_MAP_REGEO_USE_TIME = "regeoUseTime";

    public static final String KEY_MAP_SHOW_START = "mapShowStart";
    public static final String KEY_MAP_SHOW_ERROR = "mapShowError";
    public static final String KEY_MAP_SHOW_SUCCESS = "mapShowSuccess";
    public static final String KEY_MAP_LOCATION_SUCCESS = "mapLocationSuccess";
    public static final String KEY_MAP_LOCATION_ERROR = "mapLocationError";
    public static final String KEY_MAP_POI_SEARCH_SUCCESS = "poiSuccess";
    public static final String KEY_MAP_POI_SEARCH_ERROR = "poiError";
    public static final String KEY_MAP_POI_SEARCH_START = "poiStart";
    public static final String KEY_MAP_POI_SEARCH_USE_TIME = "poiUseTime";
    public static final String KEY_MAP_ROUTE_PLAN_START = "routePlanStart";
    public static final String KEY_MAP_ROUTE_PLAN_ERROR = "routePlanError";
    public static final String KEY_MAP_ROUTE_PLAN_SUCCESS = "routePlanSuccess";
    public static final String KEY_MAP_ROUTE_PLAN_USE_TIME = "routePlanTime";

    /**
     * A start key followed by one of three outcome keys.
     */
    public static final String KEY_PERMISSION_CHECK_START = "permissionCheckStart";
    public static final String KEY_PERMISSION_HAS_PERMISSION = "hasPermission";
    public static final String KEY_PERMISSION_GRANTED = "permissionGranted";
    public static final String KEY_PERMISSION_DENIED = "permissionDenied";

    public static final String KEY_PROCESS_START = "processStart";
}
