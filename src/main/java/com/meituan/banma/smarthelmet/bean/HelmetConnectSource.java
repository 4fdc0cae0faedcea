/*
 * Defines integer codes, grouped by range, for what started a helmet Bluetooth connection check,
 * and maps them to reporting strings and retry counts. getConnectFrom turns a code into a named
 * source string or its decimal text, getConnectRetryTime picks how many retries a code gets, and
 * isFromHelmetPage tests whether a code lies in the helmet page block. Codes are plain ints, so
 * each method accepts any value and falls back to a default for codes it does not list.
 */
package com.meituan.banma.smarthelmet.bean;

public class HelmetConnectSource {

    // 前端调用;
    public static final String CHECK_START_FROM_HELMET_PAGE = "helmetPage";
    // 周期性连接；
    public static final String CHECK_START_FROM_PERIOD_CONNECT = "periodConnect";
    // 操作上线后发起蓝牙连接；
    public static final String CHECK_START_FROM_OPERATE_ONLINE = "operateOnline";
    // 接单时发起蓝牙连接；
    public static final String CHECK_START_FROM_ACCEPT_WAYBILL = "acceptWaybill";
    // 到商家发起蓝牙连接；
    public static final String CHECK_START_FROM_ARRIVE_POI = "arrivePoi";
    // 到用户发起蓝牙连接；
    public static final String CHECK_START_FROM_ARRIVE_USER = "arriveUser";
    // app启动发起蓝牙连接；
    public static final String CHECK_START_FROM_APP_START = "appStart";
    // 无头盔数据时发起蓝牙连接；
    public static final String CHECK_START_FROM_OPTIMIZE_CONNECT = "optimizeConnect";
    // 其他；
    public static final String CHECK_START_FROM_OTHER = "other";

    /**
     * Codes in the 1000s come from app-level triggers such as login, going online, waybill events,
     * the periodic check and OTA success.
     */
    public static final int CHECK_START_FROM_OTA_SUCCESS = 1000;
    public static final int CHECK_START_FROM_HELMET_PERIOD_CONNECT = 1001;
    public static final int CHECK_START_FROM_NEW_APP_START_OR_LOGIN = 1002;
    public static final int CHECK_START_FROM_HELMET_ONLINE = 1003;
    public static final int CHECK_START_FROM_HELMET_ARRIVE_POI = 1004;
    public static final int CHECK_START_FROM_HELMET_ARRIVE_USER = 1005;
    public static final int CHECK_START_FROM_APP_START_OR_LOGIN = 1006;
    public static final int CHECK_START_FROM_APP_ACCEPT_NEW_WAYBILL = 1007;
    public static final int CHECK_START_FROM_OPEN_BLE = 1008;
    public static final int CHECK_START_FROM_REQUEST_HELMET_INFO = 1009;
    public static final int CHECK_START_FROM_NO_HELMET_DATA = 1010;

    /**
     * Codes 10000 to 10009 come from the helmet pages. isFromHelmetPage relies on this block
     * staying contiguous, so a new page code must fall inside it or the range check must change
     * with it.
     */
    public static final int CHECK_START_FROM_HELMET_CONNECT_DIALOG = 10000;
    public static final int CHECK_START_FROM_HELMET_INFO_RECONNECT_BLE = 10001;
    public static final int CHECK_START_FROM_HELMET_INFO_OPEN_BLE_CALLBACK = 10002;
    public static final int CHECK_START_FROM_HELMET_INFO_BLE_INIT = 10003;
    public static final int CHECK_START_FROM_HELMET_INFO_CHANGE_BIND = 10004;
    public static final int CHECK_START_FROM_HELMET_INFO_BLE_DISCONNECT = 10005;
    public static final int CHECK_START_FROM_HELMET_INFO_BIND = 10006;
    public static final int CHECK_START_FROM_HELMET_INFO_SET_FAILED = 10007;
    public static final int CHECK_START_FROM_HELMET_INFO_UPDATE_HELMET_DATA = 10008;
    public static final int CHECK_START_FROM_HELMET_GUIDE_PAGE = 10009;

    /**
     * Codes in the 100000s mark checks started after packet errors: CRC, decryption or payload
     * parsing failures.
     */
    public static final int CHECK_START_FROM_CRC_CHECK_ERROR = 100000;
    public static final int CHECK_START_FROM_DECRYPT_PAYLOAD_ERROR = 100001;
    public static final int CHECK_START_FROM_PARSE_PAYLOAD_ERROR = 100002;
    public static final int CHECK_START_FROM_PARSE_PAYLOAD_ERROR_CODE = 100003;

    /**
     * Only eight codes map to named strings. For example, CHECK_START_FROM_HELMET_INFO_BLE_INIT
     * (10003) gives "helmetPage", while the other helmet page codes and
     * CHECK_START_FROM_OTA_SUCCESS (1000) fall through to the default.
     */
    public static String getConnectFrom(int checkStart) {
        String connectFrom;
        switch (checkStart) {
            case HelmetConnectSource.CHECK_START_FROM_HELMET_INFO_BLE_INIT:
                connectFrom = CHECK_START_FROM_HELMET_PAGE;
                break;
            case HelmetConnectSource.CHECK_START_FROM_HELMET_PERIOD_CONNECT:
                connectFrom = CHECK_START_FROM_PERIOD_CONNECT;
                break;
            case HelmetConnectSource.CHECK_START_FROM_HELMET_ONLINE:
                connectFrom = CHECK_START_FROM_OPERATE_ONLINE;
                break;
            case HelmetConnectSource.CHECK_START_FROM_HELMET_ARRIVE_POI:
                connectFrom = CHECK_START_FROM_ARRIVE_POI;
                break;
            case HelmetConnectSource.CHECK_START_FROM_HELMET_ARRIVE_USER:
                connectFrom = CHECK_START_FROM_ARRIVE_USER;
                break;
            case HelmetConnectSource.CHECK_START_FROM_APP_START_OR_LOGIN:
                connectFrom = CHECK_START_FROM_APP_START;
                break;
            case HelmetConnectSource.CHECK_START_FROM_APP_ACCEPT_NEW_WAYBILL:
                connectFrom = CHECK_START_FROM_ACCEPT_WAYBILL;
                break;
            case HelmetConnectSource.CHECK_START_FROM_NO_HELMET_DATA:
                connectFrom = CHECK_START_FROM_OPTIMIZE_CONNECT;
                break;
            default:
                // Unmapped codes are reported as their number, so 100000 becomes "100000" and the
                // result is never null.
                connectFrom = String.valueOf(checkStart);
        }
        return connectFrom;
    }

    /**
     * Arriving at a store or at a user gets 1 retry. Going online,
     * CHECK_START_FROM_NEW_APP_START_OR_LOGIN (1002), helmet page BLE init and no helmet data get
     * 3. Every other code, including CHECK_START_FROM_APP_START_OR_LOGIN (1006), gets 0.
     */
    public static int getConnectRetryTime(int checkStart) {
        switch (checkStart) {
            case HelmetConnectSource.CHECK_START_FROM_HELMET_ARRIVE_POI:
            case HelmetConnectSource.CHECK_START_FROM_HELMET_ARRIVE_USER:
                return 1;
            case HelmetConnectSource.CHECK_START_FROM_HELMET_ONLINE:
            case HelmetConnectSource.CHECK_START_FROM_NEW_APP_START_OR_LOGIN:
            case HelmetConnectSource.CHECK_START_FROM_HELMET_INFO_BLE_INIT:
            case HelmetConnectSource.CHECK_START_FROM_NO_HELMET_DATA:
                return 3;
            default:
        }
        return 0;
    }

    public static boolean isFromHelmetPage(int checkStart) {
        // The range check is inclusive at both ends: 10000 and 10003 return true, while 1003 and
        // 100000 return false.
        return checkStart >= CHECK_START_FROM_HELMET_CONNECT_DIALOG && checkStart <= CHECK_START_FROM_HELMET_GUIDE_PAGE;
    }
}
