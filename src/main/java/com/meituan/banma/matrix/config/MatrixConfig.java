/*
 * Holds shared settings as public static fields with default values, covering the IoT link, BLE
 * collection and broadcasting, and tokens for the POI-arrival scene. None of the fields is final,
 * so any code can replace a value at runtime, and every later reader sees the new value.
 */
package com.meituan.banma.matrix.config;

public class MatrixConfig {
    public static int IOT_LINK_OPT_SWITCH = 1;
    public static int IOT_LINK_REPORT_SWITCH = 1;
    public static int IOT_LINK_MONITOR_SWITCH = 1;
    /**
     * Ordinary mutable statics, not constants, so a value read here may differ from the default
     * shown if other code has assigned it.
     */
    public static int SENSOR_MONITOR_THRESHOLD = 36;
    public static int IOT_LINK_EXPIRE_TIME = 24;
    public static int IOT_LINK_READ_UNREPORT_DATA_LIMIT = 200;
    public static int IOT_LINK_FAIL_TIME = 3;
    public static int IOT_LINK_PAUSE_TIME = 3;
    public static int IOT_LINK_HEARTBEAT_INTERVAL = 60;
    public static int IOT_LINK_REPORT_INTERVAL = 180;
    public static int IOT_LINK_PERIOD_MAX_BATCH = 100;
    public static int IOT_LINK_MONITOR_REPORT_INTERVAL = 10;
    public static int IOT_CMD_DISPATCH_DELAY_FACTOR = 2;

    /**
     * iot link msg config
     */
    public static String IOT_LINK_RELATIVE_URL = "/matrix/iotDataReport";

    /**
     * BLE collection and broadcast start at 1, while background collection and restart on scan
     * error start at 0.
     */
    public static int BLE_COLLECT_SWITCH = 1;
    public static int BLE_BROADCAST_SWITCH = 1;
    public static int BLE_COLLECT_IN_BACKGROUND = 0;
    public static int BLE_SCAN_ERROR_RESTART_SWITCH = 0;

    public static String BLE_BROADCAST_KEY = "BLE_BROADCAST_KEY_PLACEHOLDER";

    public static String ARRIVE_POI_SCENE_LOCATE_TOKEN = "ARRIVE_POI_SCENE_LOCATE_TOKEN_PLACEHOLDER";
    public static String ARRIVE_POI_SCENE_TOKEN = "ARRIVE_POI_SCENE_TOKEN_PLACEHOLDER";
}
